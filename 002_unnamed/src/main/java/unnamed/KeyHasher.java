package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The RC4 encryption of an Office 97 binary document: a key derived with MD5 from the password and
 * the 16-byte salt, and a fresh RC4 key for each 512-byte block of a stream.
 */
public final class KeyHasher
{
   /** Bytes per block: the RC4 key changes at each block boundary. */
   public static final int BLOCK_SIZE = 512;

   private final byte[] keyBase = new byte[5];
   private final Rc4Engine engine = new Rc4Engine();

   private static MessageDigest md5()
   {
      try
      {
         return MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Derives the key from the password (its UTF-16 units up to the first 0) and the salt.
    */
   public final void deriveKey(short[] password, byte[] salt)
   {
      int len = 0;
      while (len < password.length && password[len] != 0)
      {
         len++;
      }
      byte[] pwd = new byte[len * 2];
      for (int i = 0; i < len; i++)
      {
         pwd[i * 2] = (byte) password[i];
         pwd[i * 2 + 1] = (byte) (password[i] >> 8);
      }
      MessageDigest md = md5();
      byte[] h0 = md.digest(pwd);
      for (int i = 0; i < 16; i++)
      {
         md.update(h0, 0, 5);
         md.update(salt, 0, 16);
      }
      byte[] h1 = md.digest();
      System.arraycopy(h1, 0, this.keyBase, 0, 5);
   }

   /** Starts the RC4 key stream of block number block. */
   public final void initBlock(int block)
   {
      MessageDigest md = md5();
      md.update(this.keyBase);
      byte[] blockBytes = new byte[4];
      ByteUtil.putInt(blockBytes, 0, block);
      md.update(blockBytes);
      final byte[] key = md.digest();
      this.engine.init(new KeyMaterial()
      {
         public byte[] getKey()
         {
            return key;
         }
      });
   }

   /** Runs len bytes of input from offset through the key stream into output (from 0). */
   public final void encrypt(byte[] input, int offset, int len, byte[] output)
   {
      this.engine.processBytes(input, offset, len, output, 0);
   }

   /** Skips count bytes of the key stream. */
   public final void skip(int count)
   {
      for (int i = 0; i < count; i++)
      {
         this.engine.processByte((byte) 0);
      }
   }

   /**
    * Replaces the 16-byte verifier with its MD5 hash run on through the key stream.
    */
   public final void encryptVerifierHash(byte[] verifier)
   {
      byte[] hash = md5().digest(ByteUtil.copyRange(verifier, 0, 16));
      encrypt(hash, 0, hash.length, verifier);
   }
}
