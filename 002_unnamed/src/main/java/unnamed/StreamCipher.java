package unnamed;

/**
 * The base of the XOR obfuscation ciphers of Office binary documents: a 16-bit key and password
 * verifier and the 16-byte XOR array made from the password, walked byte by byte from position.
 */
public abstract class StreamCipher
{
   private static final int[] INITIAL_CODE = {
         0xE1F0, 0x1D0F, 0xCC9C, 0x84C0, 0x110C, 0x0E10, 0xF1CE, 0x313E,
         0x1872, 0xE139, 0xD40F, 0x84F9, 0x280C, 0xA96A, 0x4EC3
   };

   private static final int[] XOR_MATRIX = {
         0xAEFC, 0x4DD9, 0x9BB2, 0x2745, 0x4E8A, 0x9D14, 0x2A09,
         0x7B61, 0xF6C2, 0xFDA5, 0xEB6B, 0xC6F7, 0x9DCF, 0x2BBF,
         0x4563, 0x8AC6, 0x05AD, 0x0B5A, 0x16B4, 0x2D68, 0x5AD0,
         0x0375, 0x06EA, 0x0DD4, 0x1BA8, 0x3750, 0x6EA0, 0xDD40,
         0xD849, 0xA0B3, 0x5147, 0xA28E, 0x553D, 0xAA7A, 0x44D5,
         0x6F45, 0xDE8A, 0xAD35, 0x4A4B, 0x9496, 0x390D, 0x721A,
         0xEB23, 0xC667, 0x9CEF, 0x29FF, 0x53FE, 0xA7FC, 0x5FD9,
         0x47D3, 0x8FA6, 0x0F6D, 0x1EDA, 0x3DB4, 0x7B68, 0xF6D0,
         0xB861, 0x60E3, 0xC1C6, 0x93AD, 0x377B, 0x6EF6, 0xDDEC,
         0x45A0, 0x8B40, 0x06A1, 0x0D42, 0x1A84, 0x3508, 0x6A10,
         0xAA51, 0x4483, 0x8906, 0x022D, 0x045A, 0x08B4, 0x1168,
         0x76B4, 0xED68, 0xCAF1, 0x85C3, 0x1BA7, 0x374E, 0x6E9C,
         0x3730, 0x6E60, 0xDCC0, 0xA9A1, 0x4363, 0x86C6, 0x1DAD,
         0x3331, 0x6662, 0xCCC4, 0x89A9, 0x0373, 0x06E6, 0x0DCC,
         0x1021, 0x2042, 0x4084, 0x8108, 0x1231, 0x2462, 0x48C4
   };

   private static final int[] PAD_ARRAY = {
         0xBB, 0xFF, 0xFF, 0xBA, 0xFF, 0xFF, 0xB9, 0x80, 0x00, 0xBE, 0x0F, 0x00, 0xBF, 0x0F, 0x00
   };

   /** The obfuscation method number of the subclass. */
   protected final int method;

   /** The XOR key made from the password. */
   public short key;

   /** The password verifier. */
   public short verifier;

   /** The XOR array. */
   protected final byte[] keyBytes = new byte[16];

   /** The index into keyBytes of the next byte. */
   protected int position;

   protected StreamCipher(int method)
   {
      this.method = method;
   }

   /**
    * Sets the key and verifier and makes the XOR array from the password bytes (at most 15 of
    * buffer); the position starts at 0.
    */
   public final void init(byte[] password, short key, short verifier)
   {
      this.key = key;
      this.verifier = verifier;
      this.position = 0;

      int len = 0;
      while (len < 15 && len < password.length && password[len] != 0)
      {
         len++;
      }

      int high = (key >> 8) & 0xFF;
      int low = key & 0xFF;
      int index = len;
      if (index % 2 == 1)
      {
         keyBytes[index] = xorRor(PAD_ARRAY[0], high);
         index--;
         keyBytes[index] = xorRor(password[len - 1] & 0xFF, low);
      }
      while (index > 0)
      {
         index--;
         keyBytes[index] = xorRor(password[index] & 0xFF, high);
         index--;
         keyBytes[index] = xorRor(password[index] & 0xFF, low);
      }
      index = 15;
      int padIndex = 15 - len;
      while (padIndex > 0)
      {
         keyBytes[index] = xorRor(PAD_ARRAY[padIndex], high);
         index--;
         padIndex--;
         keyBytes[index] = xorRor(PAD_ARRAY[padIndex], low);
         index--;
         padIndex--;
      }
   }

   private static byte xorRor(int b1, int b2)
   {
      int value = (b1 ^ b2) & 0xFF;
      return (byte) ((value >>> 1) | (value << 7));
   }

   /** Moves the position on by count bytes. */
   public final void skip(int count)
   {
      this.position = (this.position + count) & 0x0F;
   }

   /** Moves the position back to the first byte of the XOR array. */
   public final void reset()
   {
      this.position = 0;
   }

   /**
    * The XOR key of the first len bytes of password.
    */
   public static short lookupCrc(byte[] password, int len)
   {
      if (len <= 0)
      {
         return 0;
      }
      len = Math.min(len, 15);
      int xorKey = INITIAL_CODE[len - 1];
      int element = 0x68;
      for (int i = len - 1; i >= 0; i--)
      {
         int c = password[i] & 0xFF;
         for (int j = 0; j < 7; j++)
         {
            if ((c & 0x40) != 0)
            {
               xorKey ^= XOR_MATRIX[element];
            }
            c <<= 1;
            element--;
         }
      }
      return (short) xorKey;
   }

   /**
    * The password verifier of the first len bytes of password.
    */
   public static short readChecksum(byte[] password, int len)
   {
      len = Math.min(len, 15);
      int value = 0;
      for (int i = len; i >= 0; i--)
      {
         int b = (i == 0) ? len : (password[i - 1] & 0xFF);
         int high = (value & 0x4000) == 0 ? 0 : 1;
         value = ((value << 1) & 0x7FFF) | high;
         value ^= b;
      }
      return (short) (value ^ 0xCE4B);
   }

   /** Encrypts len bytes of data from offset in place; returns data, or a copy of the range when offset is not 0. */
   public abstract byte[] encrypt(byte[] data, int offset, int len);

   /** Decrypts len bytes of data from offset in place; returns data, or a copy of the range when offset is not 0. */
   public abstract byte[] decrypt(byte[] data, int offset, int len);
}
