/*
 * Mode codes for setKey; RC4Cipher starts in MODE_INVALID and refuses it as a key mode.
 */
package unnamed;

public final class CipherMode
{
   public static int MODE_NONE = 0;
   public static int MODE_ENCRYPT = 1;
   public static int MODE_DECRYPT = 2;
   public static int MODE_INVALID = 3;
   public static int MODE_LIMIT = Limits.UNBOUNDED;
}
