/*
 * Integer codes for algorithm choices, ALG_NONE through ALG_THREE, numbered 0 to 3.
 */
package unnamed;

public final class Algorithm
{
   public static int ALG_NONE = 0;
   public static int ALG_ONE = 1;
   public static int ALG_RC4 = 2;
   public static int ALG_THREE = 3;
   public static int ALG_LIMIT = Limits.UNBOUNDED;
}
