/*
 * Status codes returned by RC4Cipher; RESULT_OK is 0, and each nonzero code names the check that
 * failed.
 */
package unnamed;

public final class ReturnCode
{
   public static int RESULT_OK = 0;
   public static int ERR_NULL_ARG = 1;
   public static int ERR_WRONG_STATE = 2;
   public static int ERR_BAD_MODE = 3;
   public static int ERR_UNUSED = 4;
   public static int ERR_BAD_LENGTH = 5;
   public static int ERR_UNUSED2 = 6;
   public static int ERR_UNUSED3 = 7;
   public static int RESULT_LIMIT = Limits.UNBOUNDED;
}
