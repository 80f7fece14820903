package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Encrypts, decrypts and checks passwords for the streams of an Office binary document, with the
 * cipher that an OfficeEncryptionInfo holds: XOR obfuscation (infoType FLAG_NONE), RC4 with an MD5
 * key (FLAG_STANDARD) or CryptoAPI RC4 with a SHA-1 key (FLAG_AGILE). Positions count from the start
 * of the stream, so a stream can be handled in parts.
 */
public final class CryptoUtils
{
   private CryptoUtils()
   {
   }

   public static byte rotateLeftByte(byte value, byte count)
   {
      int v = value & 0xFF;
      return (byte) ((v << count) | (v >>> (8 - count)));
   }

   public static byte rotateRightByte(byte value, byte count)
   {
      int v = value & 0xFF;
      return (byte) ((v >>> count) | (v << (8 - count)));
   }

   /**
    * Sets up the XOR cipher of the password in info and checks it against the verifier and key of
    * the file.
    */
   public static boolean verifyKeys(int algorithm, short verifier, short key, String password, OfficeEncryptionInfo info)
   {
      info.initPassword(algorithm, password);
      return info.cipher.key == key && info.cipher.verifier == verifier;
   }

   /**
    * Reads the RC4 encryption header at the start of the table stream, sets up info's key from the
    * password and checks it against the header's verifier. On success counter holds the header size.
    */
   public static boolean verifyEntry(int algorithm, DataReader tableStream, Counter counter, String password, OfficeEncryptionInfo info)
         throws IOException
   {
      tableStream.seek(0);
      int vMajor = tableStream.readUnsignedShort();
      int vMinor = tableStream.readUnsignedShort();
      if (vMajor == 1 && vMinor == 1)
      {
         byte[] salt = new byte[16];
         byte[] verifier = new byte[16];
         byte[] verifierHash = new byte[16];
         tableStream.readFully(salt);
         tableStream.readFully(verifier);
         tableStream.readFully(verifierHash);

         info.initStandard(OfficeEncryptionInfo.ALG_RC4, password, salt);
         info.keyHasher.initBlock(0);
         byte[] plainVerifier = new byte[16];
         info.keyHasher.encrypt(verifier, 0, 16, plainVerifier);
         byte[] plainHash = new byte[16];
         info.keyHasher.encrypt(verifierHash, 0, 16, plainHash);
         byte[] expected;
         try
         {
            expected = java.security.MessageDigest.getInstance("MD5").digest(plainVerifier);
         } catch (java.security.NoSuchAlgorithmException e)
         {
            throw new EncryptionException("MD5 not available");
         }
         boolean ok = Arrays.equals(expected, plainHash);
         if (ok)
         {
            counter.set(52);
         }
         return ok;
      }
      if (vMinor != 2)
      {
         return false;
      }

      tableStream.readInt(); // flags
      int headerSize = tableStream.readInt();
      byte[] header = new byte[headerSize];
      tableStream.readFully(header);
      int algId = ByteUtil.readInt(header, 8);
      int algIdHash = ByteUtil.readInt(header, 12);
      int keyBits = ByteUtil.readInt(header, 16);
      int providerType = ByteUtil.readInt(header, 20);
      int cspEnd = 32;
      while (cspEnd + 1 < headerSize && (header[cspEnd] != 0 || header[cspEnd + 1] != 0))
      {
         cspEnd += 2;
      }
      String cspName;
      try
      {
         cspName = new String(header, 32, cspEnd - 32, "UTF-16LE");
      } catch (UnsupportedEncodingException e)
      {
         throw new EncodingException("UTF16 not supported");
      }

      int saltSize = tableStream.readInt();
      byte[] salt = new byte[saltSize];
      tableStream.readFully(salt);
      byte[] verifier = new byte[saltSize];
      tableStream.readFully(verifier);
      int verifierHashSize = tableStream.readInt();
      byte[] verifierHash = new byte[verifierHashSize];
      tableStream.readFully(verifierHash);

      info.initAgile(OfficeEncryptionInfo.ALG_RC4, cspName, providerType, password, algIdHash, algId,
            keyBits == 0 ? 40 : keyBits, salt, saltSize);
      if (info.rc4Engine == null)
      {
         return false;
      }
      byte[] plainVerifier = info.rc4Engine.doFinal(verifier);
      byte[] plainHash = info.rc4Engine.doFinal(verifierHash);
      byte[] hash = new byte[CompactBlockDigest.digestLength];
      new CompactBlockDigest().digest(plainVerifier, 0, plainVerifier.length, hash);
      boolean ok = Arrays.equals(hash, ByteUtil.copyRange(plainHash, 0, Math.min(plainHash.length, hash.length)));
      if (ok)
      {
         counter.set((int) tableStream.getPosition());
      }
      return ok;
   }

   /**
    * As verifyEntry, for an encryption header held in bytes (a workbook's FILEPASS record), read
    * from the position counter holds.
    */
   public static boolean verifyEntryBytes(int algorithm, byte[] data, Counter counter, String password, OfficeEncryptionInfo info)
         throws IOException
   {
      int start = counter.get();
      byte[] header = ByteUtil.copyRange(data, start, data.length - start);
      return verifyEntry(algorithm, new DataReader(header, header.length), counter, password, info);
   }

   /**
    * Starts the key stream of block number block (of 512 bytes) for the RC4 schemes; the XOR
    * obfuscation has no blocks.
    */
   public static void initBlock(OfficeEncryptionInfo info, int block)
   {
      if (info.infoType == OfficeEncryptionInfo.FLAG_STANDARD)
      {
         info.keyHasher.initBlock(block);
      } else if (info.infoType != OfficeEncryptionInfo.FLAG_NONE)
      {
         byte[] blockBytes = new byte[4];
         ByteUtil.putInt(blockBytes, 0, block);
         info.verifyPassword(info.salt, info.saltLength, info.password, info.keyBits / 8, blockBytes, null);
      }
   }

   /**
    * Reads stream from offset to its end, decrypts it (as bytes at that offset of the stream),
    * appends the result to out and returns all of out.
    */
   public static byte[] decryptToBytes(DataReader stream, int offset, OfficeEncryptionInfo info, ByteArrayOutputStream out)
   {
      stream.seek(offset);
      byte[] data = new byte[Math.max(0, stream.available())];
      stream.readFully(data);
      transform(info, offset, data, 0, data.length, false);
      out.write(data, 0, data.length);
      return out.toByteArray();
   }

   /**
    * Encrypts the rest of source, read from its current position, as bytes from offset of the
    * stream, and writes them to target.
    */
   public static void encryptStream(CfStream source, int offset, OfficeEncryptionInfo info, CfStream target)
         throws IOException
   {
      byte[] buffer = new byte[4096];
      int position = offset;
      int count;
      while ((count = source.read(buffer, 0, buffer.length)) > 0)
      {
         transform(info, position, buffer, 0, count, true);
         target.write(buffer, 0, count);
         position += count;
      }
   }

   /**
    * Encrypts len bytes of data from off as bytes at position of the stream, which moves on past
    * them; returns the encrypted copy.
    */
   public static byte[] encryptBytes(OfficeEncryptionInfo info, Counter position, byte[] data, int off, int len)
   {
      byte[] result = ByteUtil.copyRange(data, off, len);
      transform(info, position.get(), result, 0, len, true);
      position.set(position.get() + len);
      return result;
   }

   private static void transform(OfficeEncryptionInfo info, int position, byte[] data, int off, int len, boolean encrypt)
   {
      if (info.infoType == OfficeEncryptionInfo.FLAG_NONE)
      {
         info.cipher.reset();
         info.cipher.skip(position);
         byte[] part = ByteUtil.copyRange(data, off, len);
         part = encrypt ? info.cipher.encrypt(part, 0, len) : info.cipher.decrypt(part, 0, len);
         System.arraycopy(part, 0, data, off, len);
         return;
      }

      int done = 0;
      while (done < len)
      {
         int streamPos = position + done;
         int block = streamPos / KeyHasher.BLOCK_SIZE;
         int inBlock = streamPos % KeyHasher.BLOCK_SIZE;
         int count = Math.min(len - done, KeyHasher.BLOCK_SIZE - inBlock);
         byte[] part = ByteUtil.copyRange(data, off + done, count);
         if (info.infoType == OfficeEncryptionInfo.FLAG_STANDARD)
         {
            info.keyHasher.initBlock(block);
            info.keyHasher.skip(inBlock);
            info.keyHasher.encrypt(part, 0, count, part);
         } else
         {
            byte[] blockBytes = new byte[4];
            ByteUtil.putInt(blockBytes, 0, block);
            info.verifyPassword(info.salt, info.saltLength, info.password, info.keyBits / 8, blockBytes, null);
            if (inBlock > 0)
            {
               info.rc4Engine.doFinal(new byte[inBlock]);
            }
            part = info.rc4Engine.doFinal(part);
         }
         System.arraycopy(part, 0, data, off + done, count);
         done += count;
      }
   }
}
