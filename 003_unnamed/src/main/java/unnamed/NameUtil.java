/*
 * Normalises text. toHalfWidth maps fullwidth ASCII forms, the ideographic space, fullwidth sign
 * forms and Hangul compatibility jamo to their narrow forms and leaves other characters unchanged.
 * containsDigit reports whether any ASCII digit appears.
 */
package unnamed;

import java.util.regex.Pattern;

public final class NameUtil 
{
	private static final Pattern DIGITS = Pattern.compile("[0-9]+");
	private static final char[] HEX_DIGITS =
	{
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
		'A', 'B', 'C', 'D', 'E', 'F'
	};
	
	public static String toHalfWidth(String value)
	{
		StringBuilder builder = new StringBuilder();
		
		for (int x = 0; x < value.length(); x++)
		{
			char c = value.charAt(x);
			
			// The fullwidth block FF01–FF5E sits exactly 0xFEE0 above ASCII 0x21–0x7E, e.g. U+FF21
			// minus 0xFEE0 is 0x41, 'A'.
			if (c >= '\uff01' && c <= '\uff5e')
			{
				c -= 0xfee0;
			}
			else
			{
				switch (c)
				{
					case '\u3000': c = 0x20; break;
					case '\uffe0': c = 0xa2; break;
					case '\uffe1': c = 0xa3; break;
					case '\uffe2': c = 0xac; break;
					case '\uffe3': c = 0xaf; break;
					case '\uffe4': c = 0xa6; break;
					case '\uffe5': c = 0xa5; break;
					case '\uffe6': c = 0x20a9; break;
					case '\uff0d': c = 0x2d; break;
					
					default:
					{
						// compatibility jamo to halfwidth jamo
						if (c < 0x3131 || c > 0x3164)
						{
							// Characters outside 3131–3164 fall through unchanged.
							break;
						}
						
						// Each run of jamo has its own offset because the target block has gaps,
						// e.g. 0x3131 + 0xCE70 = 0xFFA1 but 0x314F + 0xCE73 = 0xFFC2.
						if (c == 0x3164)
						{
							c = 0xffa0;
						}
						else if (c >= 0x3131 && c <= 0x314e)
						{
							c += 0xce70;
						}
						else if (c >= 0x314f && c <= 0x3154)
						{
							c += 0xce73;
						}
						else if (c >= 0x3155 && c <= 0x315a)
						{
							c += 0xce75;
						}
						else if (c >= 0x315b && c <= 0x3160)
						{
							c += 0xce77;
						}
						else if (c >= 0x3161 && c <= 0x3163)
						{
							c += 0xce79;
						}
						
						break;
					}
				}
			}
			
			builder.append(c);
		}
		
		return builder.toString();
	}
	
	public static boolean containsDigit(String value)
	{
		// find() succeeds on a digit anywhere in the string, so "a1b" gives true and an empty
		// string gives false.
		return DIGITS.matcher(value).find();
	}
}
