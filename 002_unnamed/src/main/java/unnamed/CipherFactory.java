package unnamed;

/**
 * Creates the implementation for a CipherType constant, or null for an unknown one. The
 * implementations start in state 1 (Md5Engine, Md5Wrapper, HashWrapper), 2 (RoundBlockDigest) or
 * 3 (CompactBlockDigest).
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
         decoder = new Md5Engine();
      } else if (index == CipherType.TYPE_2)
      {
         decoder = new RoundBlockDigest();
      } else if (index == CipherType.TYPE_3)
      {
         decoder = new CompactBlockDigest();
      } else if (index == CipherType.TYPE_4)
      {
         decoder = new Md5Wrapper();
      } else if (index == CipherType.TYPE_5)
      {
         decoder = new HashWrapper();
      }
      return decoder;
   }
}
