package unnamed;

/**
 * base class for the implementations created by CipherFactory
 */
public abstract class Decoder
{
   public abstract int decode(final byte[] data);

   /**
    * @param data     input data
    * @param offset   start offset in data
    * @param size     number of bytes
    */
   public abstract int decode(final byte[] data, final int offset, final int size);
}
