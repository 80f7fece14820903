/*
 * Abstract stream cipher whose methods return ReturnCode values; in RC4Cipher, setKey must succeed
 * before encrypt or decrypt can.
 */
package unnamed;

public abstract class StreamCipher2
{
   int state;
   int mode;
   int keyLength;

   public abstract int setKey(int mode, byte[] key);

   public abstract int encrypt(byte[] input, int inputOffset, int len, byte[] output);

   public abstract int decrypt(byte[] input, int inputOffset, int len, byte[] output);
}
