/*
 * Codes read by CipherFactory.createCipher: TYPE_0 to TYPE_5 create implementations, while TYPE_6
 * and any other value yield null.
 */
package unnamed;

public final class CipherType
{
   public static int TYPE_0 = 0;
   public static int TYPE_1 = 1;
   public static int TYPE_2 = 2;
   public static int TYPE_3 = 3;
   public static int TYPE_4 = 4;
   public static int TYPE_5 = 5;
   public static int TYPE_6 = 6;
   public static int TYPE_LIMIT = Limits.UNBOUNDED;
}
