/*
 * Hashes a byte array with SHA-1 and returns the 20-byte digest as 40 uppercase hex characters.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Digests
{
	private static char[] HEX_DIGITS =
	{
		'0',
		'1',
		'2',
		'3',
		'4',
		'5',
		'6',
		'7',
		'8',
		'9',
		'A',
		'B',
		'C',
		'D',
		'E',
		'F'
	};

	public static String sha1Hex(byte[] data)
	{
		String hex = null;

		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA1");

			md.update(data);

	    byte[] hash = md.digest();

	    StringBuffer buffer = new StringBuffer();

	    for (int i = 0; i < hash.length; i++)
	    {
        // High nibble first, so byte 0x3C gives '3' then 'C'; the 0x0F mask removes the sign bits
        // that >> brings in for negative bytes.
        buffer.append(HEX_DIGITS[(hash[i] >> 4) & 0x0F]);
        buffer.append(HEX_DIGITS[hash[i] & 0x0F]);
	    }

	    hex = buffer.toString();
		}
		catch (NoSuchAlgorithmException err)
		{
			
		}

		return hex;
	}
}
