package unnamed;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The password verifier of an encrypted OOXML package: the salt, the encrypted verifier and its
 * encrypted hash, and for agile encryption the spin count and the encrypted package key.
 */
public final class EncryptionVerifier {
    /** Spin count of standard encryption. */
    public static final int STANDARD_SPIN_COUNT = 50000;

    private byte[] salt;
    private byte[] encryptedVerifier;
    private byte[] encryptedVerifierHash;
    private byte[] encryptedKey;
    private int spinCount = STANDARD_SPIN_COUNT;
    private int keyBits;
    private int blockSize = 16;
    private String hashAlgorithm = "SHA-1";

    /** Reads the password key encryptor of an agile descriptor. */
    public EncryptionVerifier(String xml) {
        String key = EncryptionHeader.element(xml, "encryptedKey");
        this.salt = EncryptionHeader.base64(EncryptionHeader.attribute(key, "saltValue"));
        this.spinCount = Integer.parseInt(EncryptionHeader.attribute(key, "spinCount"));
        this.keyBits = Integer.parseInt(EncryptionHeader.attribute(key, "keyBits"));
        this.blockSize = Integer.parseInt(EncryptionHeader.attribute(key, "blockSize"));
        this.hashAlgorithm = EncryptionHeader.javaHashName(EncryptionHeader.attribute(key, "hashAlgorithm"));
        this.encryptedVerifier = EncryptionHeader.base64(EncryptionHeader.attribute(key, "encryptedVerifierHashInput"));
        this.encryptedVerifierHash = EncryptionHeader.base64(EncryptionHeader.attribute(key, "encryptedVerifierHashValue"));
        this.encryptedKey = EncryptionHeader.base64(EncryptionHeader.attribute(key, "encryptedKeyValue"));
    }

    /** Reads a standard verifier; hashSize is the size of the encrypted hash (20 for RC4, 32 for AES). */
    public EncryptionVerifier(DataReader reader, int hashSize) {
        int saltSize = reader.readInt();
        this.salt = new byte[saltSize];
        reader.readFully(this.salt);
        this.encryptedVerifier = new byte[16];
        reader.readFully(this.encryptedVerifier);
        reader.readInt();
        this.encryptedVerifierHash = new byte[hashSize];
        reader.readFully(this.encryptedVerifierHash);
    }

    /**
     * Makes a standard AES verifier for password with a random salt and writes it into bytes after
     * the header: at 152, the offset of a 224-byte EncryptionInfo stream with a 140-byte header.
     * With random false the salt is left zero.
     */
    public EncryptionVerifier(byte[] bytes, int keySize, String password, boolean random) {
        this.keyBits = keySize;
        this.salt = new byte[16];
        byte[] verifier = new byte[16];
        if (random) {
            SecureRandom rnd = new SecureRandom();
            rnd.nextBytes(this.salt);
            rnd.nextBytes(verifier);
        }
        try {
            byte[] key = standardKey(password, keySize);
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            this.encryptedVerifier = aes.doFinal(verifier);
            byte[] hash = new byte[32];
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(verifier), 0, hash, 0, 20);
            this.encryptedVerifierHash = aes.doFinal(hash);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        int pos = 152;
        ByteUtil.putInt(bytes, pos, 16);
        System.arraycopy(salt, 0, bytes, pos + 4, 16);
        System.arraycopy(encryptedVerifier, 0, bytes, pos + 20, 16);
        ByteUtil.putInt(bytes, pos + 36, 20);
        System.arraycopy(encryptedVerifierHash, 0, bytes, pos + 40, 32);
    }

    /**
     * The standard-encryption key for password (MS-OFFCRYPTO 2.3.4.7): the SHA-1 of salt and
     * password, hashed again 50000 times with the round number, then with block 0, widened
     * through the 0x36/0x5C pads and cut to keySize bits.
     */
    public byte[] standardKey(String password, int keySize) throws java.security.GeneralSecurityException {
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] h = spin(sha, password, salt, STANDARD_SPIN_COUNT);
        sha.update(h);
        h = sha.digest(new byte[4]);
        byte[] pad1 = new byte[64];
        byte[] pad2 = new byte[64];
        for (int i = 0; i < 64; i++) {
            pad1[i] = (byte) (0x36 ^ (i < h.length ? h[i] : 0));
            pad2[i] = (byte) (0x5C ^ (i < h.length ? h[i] : 0));
        }
        byte[] x1 = sha.digest(pad1);
        byte[] x2 = sha.digest(pad2);
        byte[] x3 = new byte[x1.length + x2.length];
        System.arraycopy(x1, 0, x3, 0, x1.length);
        System.arraycopy(x2, 0, x3, x1.length, x2.length);
        return java.util.Arrays.copyOf(x3, keySize / 8);
    }

    /** H0 = hash(salt + password in UTF-16LE), then count rounds of hash(round number + H). */
    public static byte[] spin(MessageDigest md, String password, byte[] salt, int count) {
        md.update(salt);
        byte[] h = md.digest(password.getBytes(java.nio.charset.StandardCharsets.UTF_16LE));
        byte[] round = new byte[4];
        for (int i = 0; i < count; i++) {
            ByteUtil.putInt(round, 0, i);
            md.update(round);
            h = md.digest(h);
        }
        return h;
    }

    public byte[] getSalt() {
        return salt;
    }

    public byte[] getEncryptedVerifier() {
        return encryptedVerifier;
    }

    public byte[] getEncryptedVerifierHash() {
        return encryptedVerifierHash;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getSpinCount() {
        return spinCount;
    }

    public int getKeyBits() {
        return keyBits;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }
}
