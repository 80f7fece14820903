package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class OfficeEncryptionInfo extends EncryptionInfoBase
{
   public static int FLAG_NONE = 0;
   public static int FLAG_STANDARD = 1;
   public static int FLAG_AGILE = 2;
   public static int VERSION_NONE = 0;

   public static int KEY_BITS_DEFAULT = 12;

   public static int ALG_XOR = 0;
   public static int ALG_RC4 = 1;
   public static int ALG_AES128 = 2;
   public static int ALG_AES256 = 3;

   public static String XOR_METHOD_NAME = "OfficeXor";
   public static String STANDARD_METHOD_NAME = "OfficeStandard";
   public static String VELVET_METHOD_NAME = "VelvetSweatshop";

   public static String DEFAULT_SEED_PATH = "/01Jane Doe/01";

   public static String SUMMARY_INFO_STREAM = "\005SummaryInformation";
   public static String DOC_SUMMARY_INFO_STREAM = "\005DocumentSummaryInformation";

   public static int DEFAULT_SALT_LENGTH = 16;
   public int encryptionVersion;
   public int majorVersion;
   public int infoType; //info type flags
   public int algorithm; //can be XOR or RC4
   public String password;
   public String verifierHash;

   public String passwordMethod;

   public StreamCipher cipher;

   public KeyHasher keyHasher;

   public Rc4Engine rc4Engine;

   public int hashAlgorithm;

   public int saltSize;

   public int keyBits;

   public int headerFlags;

   public int headerFlagsExt;

   public byte[] salt;

   public int saltLength;

   int blockIndex;

   public byte[] keyData;

   public int verifierSize;

   int encryptedFlag;

   public byte[] secretKey = new byte[16];

   /**
    * set method name and password into internal fields
    * password-verifier is computed
    *
    * @param algorithm one of ALG_XOR or ALG_RC4
    * @param password  The password for encryption.
    */
   public final void initPassword(int algorithm, String password)
   {
      this.encryptionVersion = VERSION_NONE;
      this.majorVersion = 1;
      this.infoType = FLAG_NONE;
      this.saltSize = KEY_BITS_DEFAULT;
      this.verifierHash = null;
      this.passwordMethod = XOR_METHOD_NAME;

      this.password = password;
      this.algorithm = algorithm;

      if (algorithm == ALG_XOR || algorithm == ALG_RC4)
      {
         if (algorithm == ALG_XOR)
         {
            this.cipher = new XorStreamCipher();
         } else if (algorithm == ALG_RC4)
         {
            this.cipher = new XorCipher();
         }

         byte[] keyBuffer = new byte[16];

         int len = 0;
         try
         {
            byte[] passwordBuffer = password.getBytes("US-ASCII");
            if (passwordBuffer != null)
            {
               len = Math.min(passwordBuffer.length, keyBuffer.length);
               System.arraycopy(passwordBuffer, 0, keyBuffer, 0, len);
            }

         } catch (UnsupportedEncodingException e)
         {
            // ignore exception
         }

         short crc = StreamCipher.lookupCrc(keyBuffer, len);
         short verify = StreamCipher.readChecksum(keyBuffer, len);

         this.cipher.init(keyBuffer, crc, verify);
      }
   }

   /**
    * Set properties for encryption
    * @param algorithm       The algorithm.
    * @param verifierHash    The verifier hash.
    * @param hashAlgorithm   The hash algorithm.
    * @param password        The password for encryption.
    * @param headerFlags     The flags for encryption.
    * @param headerFlagsExt  The flags2 for encryption.
    * @param keyBits         The key length in bits.
    * @param salt            The salt value.
    * @param saltLength      The salt size value.
    */
   public final void initAgile(int algorithm, String verifierHash, int hashAlgorithm, String password, int headerFlags, int headerFlagsExt, int keyBits, byte[] salt, int saltLength)
   {
      this.encryptionVersion = VERSION_NONE;
      this.majorVersion = 1;
      this.infoType = FLAG_AGILE;
      this.algorithm = algorithm;
      this.verifierHash = verifierHash;
      this.hashAlgorithm = hashAlgorithm;
      this.keyBits = keyBits;
      this.saltSize = saltLength;
      this.password = password;
      this.headerFlags = headerFlags;
      this.headerFlagsExt = headerFlagsExt;

      // save salt value to validate password
      if (salt == null || salt.length == 0)
      {
         this.saltLength = DEFAULT_SALT_LENGTH;
         this.salt = new byte[this.saltLength];
      } else
      {
         this.saltLength = salt.length;
         this.salt = ByteUtil.copyRange(salt, 0, salt.length);
      }
      this.blockIndex = 0;
      this.keyData = null;
      this.verifierSize = 0;
      this.encryptedFlag = 0;

      verifyPassword(
            this.salt, this.saltLength, password, this.keyBits / 8, new byte[4], keyData
      );
   }

   /**
    * set secret key and password into internal fields
    *
    * @param algorithm one of ALG_XOR or ALG_RC4
    * @param password  The password for encryption.
    * @param seed      The secret key, or null to generate a random one.
    */
   public final void initStandard(int algorithm, String password, byte[] seed)
   {
      this.encryptionVersion = VERSION_NONE;
      this.majorVersion = 1;
      this.infoType = FLAG_STANDARD;
      this.saltSize = KEY_BITS_DEFAULT;
      this.verifierHash = null;

      this.password = password;
      this.algorithm = algorithm;
      this.passwordMethod = STANDARD_METHOD_NAME;

      // use seed if provided
      if (seed != null)
      {
         System.arraycopy(seed, 0, this.secretKey, 0, seed.length);
      } else
      {
         // generate secret key from random value
         Random random = new SecureRandom();
         for (int i = 0; i < this.secretKey.length; i += 4)
         {
            ByteUtil.putInt(this.secretKey, i, random.nextInt());
         }
      }

      this.keyHasher = new KeyHasher();

      short[] pwd = new short[16];
      for (int i = 0; i < 16 && i < password.length(); i++)
      {
         pwd[i] = (short) password.charAt(i);
      }
      this.keyHasher.deriveKey(pwd, this.secretKey);
   }

   /**
    * Derives the RC4 key from salt and password and sets up the RC4 engine
    *
    * @param password the password
    * @return True, if the key was set up.
    */
   public final boolean verifyPassword(
         byte[] salt, int saltLength, String password, int keyLength, byte[] keyLengthByte, byte[] keyData)
   {
      if (verifierHash == null || headerFlagsExt != 0x6801)
      {
         return false;
      } else
      {
         int headerFlag = headerFlags;
         try
         {
            if (headerFlag == 0x8004)
            {
               CompactBlockDigest h = new CompactBlockDigest();
               int hashSize = 20;
               h.decode(salt, 0, saltLength);
               byte[] pwd;
               try
               {
                  pwd = password.getBytes("UTF-16LE");
               } catch (UnsupportedEncodingException ex)
               {
                  throw new EncryptionException("UTF16 not supported");
               }

               h.decode(pwd, 0, pwd.length);
               byte[] hashValue = new byte[hashSize];
               h.finish(hashValue);
               h.decode(hashValue, 0, hashValue.length);
               h.decode(keyLengthByte, 0, keyLengthByte.length);
               h.finish(hashValue);
               if (keyData == null)
               {
                  keyData = new byte[keyLength == 5 ? 16 : keyLength];
               }

               Arrays.fill(keyData, (byte) 0);
               System.arraycopy(hashValue, 0, keyData, 0, keyLength);
               SecretKeySpec skeySpec = new SecretKeySpec(keyData, "RC4");
               if (rc4Engine == null)
               {
                  rc4Engine = new Rc4Engine();
               }
               rc4Engine.init(Cipher.DECRYPT_MODE, skeySpec);
               return true;
            }
         } catch (Exception e)
         {
            String msg = e.getMessage();
            if (msg != null)
            {
               System.out.println(msg);
            }
         }
         return false;
      }
   }
}
