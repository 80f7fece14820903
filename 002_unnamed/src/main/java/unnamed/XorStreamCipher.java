package unnamed;

/**
 * The XOR obfuscation of a Word binary document: each byte is XORed with the next byte of the
 * XOR array.
 */
public final class XorStreamCipher extends StreamCipher
{
   public XorStreamCipher()
   {
      super(1);
   }

   @Override
   public final byte[] encrypt(byte[] data, int offset, int len)
   {
      int hashOff = this.position;

      for (int i = offset; i < offset + len && i < data.length; i++)
      {
         data[i] = (byte) (data[i] ^ keyBytes[hashOff]);
         hashOff = (hashOff + 1) & 0x0F;
      }

      skip(len);
      return (offset != 0) ? ByteUtil.copyRange(data, offset, len) : data;
   }

   @Override
   public final byte[] decrypt(byte[] data, int offset, int len)
   {
      return encrypt(data, offset, len);
   }
}
