/*
 * Implements RC4. setKey runs the key schedule that permutes sbox, and encrypt and decrypt both go
 * through update, which XORs each input byte with the next keystream byte. sbox, indexI and indexJ
 * persist between calls, so consecutive calls continue one keystream until setKey resets them.
 */
package unnamed;

public final class RC4Cipher extends StreamCipher2
{
   public static int STATE_SIZE = 256;
   int indexI;
   int indexJ;
   int[] sbox;

   public RC4Cipher(int keyLength)
   {
      this.sbox = new int[STATE_SIZE];
      this.keyLength = keyLength;
      // encrypt and decrypt return ERR_BAD_MODE until setKey stores another mode.
      this.mode = CipherMode.MODE_INVALID;
      this.state = CipherState.STATE_READY;
   }

   private int update(byte[] input, int inputOffset, int len, byte[] output)
   {
      // inputOffset must lie strictly inside input, so an empty input array fails even when len is
      // 0.
      if (input != null && inputOffset < input.length && len >= 0
            && inputOffset + len <= input.length && output != null)
      {
         // Output is always written from index 0, so it needs room for at least len bytes.
         if (len > output.length)
         {
            return ReturnCode.ERR_BAD_LENGTH;
         } else
         {
            for (int i = 0; i < len; ++i)
            {
               // Keystream step: advance i, add sbox[i] into j, swap the pair, then take sbox at
               // (sbox[i] + sbox[j]) mod 256.
               indexI = (indexI + 1) % STATE_SIZE;
               indexJ = (indexJ + sbox[indexI]) % STATE_SIZE;
               int temp = sbox[indexI];
               sbox[indexI] = sbox[indexJ];
               sbox[indexJ] = temp;
               int algIndex = (sbox[indexI] + sbox[indexJ]) % STATE_SIZE;
               int byteIn = input[i + inputOffset] & 255;
               // & binds tighter than ^, so the keystream byte is masked before the XOR.
               byte byteOut = (byte) (byteIn ^ sbox[algIndex] & 255);
               output[i] = byteOut;
            }

            return ReturnCode.RESULT_OK;
         }
      } else
      {
         return ReturnCode.ERR_NULL_ARG;
      }
   }

   @Override
   public final int setKey(int mode, byte[] key)
   {
      if (key == null)
      {
         return ReturnCode.ERR_NULL_ARG;
      } else if (this.state != CipherState.STATE_READY)
      {
         return ReturnCode.ERR_WRONG_STATE;
      } else if (mode == CipherMode.MODE_INVALID)
      {
         return ReturnCode.ERR_BAD_MODE;
      } else
      {
         this.mode = mode;
         // engineState holds the key repeated out to 256 bytes.
         int[] engineState = new int[STATE_SIZE];

         int i;
         for (i = 0; i < STATE_SIZE; ++i)
         {
            this.sbox[i] = i;
         }

         int rem = STATE_SIZE;

         // repeat the key until the state is filled
         int start;
         // Example: a 5-byte key makes 51 full copies (255 bytes) and leaves rem at 1, so the next
         // loop writes key[0] at index 255. A key of 256 bytes or more skips this loop.
         for (start = 0; rem > key.length; rem = rem - key.length)
         {
            for (i = 0; i < key.length; ++i)
            {
               engineState[i + start] = key[i] & 255;
            }

            start += key.length;
         }

         for (i = 0; i < rem; ++i)
         {
            engineState[i + start] = key[i] & 255;
         }

         int j = 0;

         int temp;
         // Key schedule: each step adds the repeated key byte into j and swaps.
         for (i = 0; i < STATE_SIZE; ++i)
         {
            j = (j + this.sbox[i] + engineState[i]) % STATE_SIZE;
            temp = this.sbox[i];
            this.sbox[i] = this.sbox[j];
            this.sbox[j] = temp;
         }

         // Resetting the counters makes the keystream start from the new key's first byte.
         this.indexI = 0;
         this.indexJ = 0;
         return ReturnCode.RESULT_OK;
      }
   }

   @Override
   public final int encrypt(byte[] input, int inputOffset, int len, byte[] output)
   {
      if (this.state != CipherState.STATE_READY)
      {
         return ReturnCode.ERR_WRONG_STATE;
      } else if (this.mode == CipherMode.MODE_INVALID)
      {
         return ReturnCode.ERR_BAD_MODE;
      } else
      {
         return this.update(input, inputOffset, len, output);
      }
   }

   /**
    * Same path as encrypt, since XOR with the same keystream undoes itself.
    */
   @Override
   public final int decrypt(byte[] input, int inputOffset, int len, byte[] output)
   {
      if (this.state != CipherState.STATE_READY)
      {
         return ReturnCode.ERR_WRONG_STATE;
      } else if (this.mode == CipherMode.MODE_INVALID)
      {
         return ReturnCode.ERR_BAD_MODE;
      } else
      {
         return this.update(input, inputOffset, len, output);
      }
   }
}
