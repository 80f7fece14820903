/*
 * Cycles through key bytes 0 to 15. encrypt passes each byte through rotateLeftByte by 3 and then
 * XORs a key byte, while decrypt XORs first and then applies rotateRightByte by 3. Both start at
 * position and call skip(len) afterwards.
 */
package unnamed;

public final class XorCipher extends StreamCipher
{
   public XorCipher()
   {
      super(2);
   }

   @Override
   public final byte[] encrypt(byte[] data, int offset, int len)
   {
      int hashOff = this.position;

      // The loop also stops at data.length, and hashOff wraps to 0 after 15.
      for (int i = offset; i < offset + len && i < data.length; i++)
      {
         data[i] = (byte) (CryptoUtils.rotateLeftByte(data[i], (byte) 0x03) ^ (keyBytes[hashOff] & 0xFF));
         if (hashOff < 15)
         {
            hashOff++;
         } else
         {
            hashOff = 0;
         }
      }

      skip(len);
      // A nonzero offset returns a copy of the processed range; offset 0 returns data itself,
      // including any bytes past len.
      return (offset != 0) ? ByteUtil.copyRange(data, offset, len) : data;
   }

   @Override
   public final byte[] decrypt(byte[] data, int offset, int len)
   {
      int hashOff = this.position;

      for (int i = offset; i < offset + len && i < data.length; i++)
      {
         data[i] = (byte) (CryptoUtils.rotateRightByte((byte) (data[i] ^ (keyBytes[hashOff] & 0xFF)), (byte) 0x03) & 0xFF);

         if (hashOff < 15)
         {
            hashOff++;
         } else
         {
            hashOff = 0;
         }
      }

      skip(len);
      return (offset != 0) ? ByteUtil.copyRange(data, offset, len) : data;
   }
}
