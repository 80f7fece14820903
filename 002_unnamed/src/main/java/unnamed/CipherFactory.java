package unnamed;

/**
 * Creates the implementation for a CipherType constant, or null for an unknown one.
 */
public final class CipherFactory
{
   public static Decoder createCipher(int index)
   {
      Decoder decoder = null;

      if (index == CipherType.TYPE_0)
      {
         decoder = new CipherImplA();
      } else if (index == CipherType.TYPE_1)
      {
         decoder = new CipherImplB();
      } else if (index == CipherType.TYPE_2)
      {
         decoder = new CipherImplC();
      } else if (index == CipherType.TYPE_3)
      {
         decoder = new CompactBlockDigest();
      } else if (index == CipherType.TYPE_4)
      {
         decoder = new CipherImplE();
      } else if (index == CipherType.TYPE_5)
      {
         decoder = new CipherImplF();
      }
      return decoder;
   }
}
