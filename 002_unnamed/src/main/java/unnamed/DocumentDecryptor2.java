package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens a password-protected OOXML file: a compound document with an EncryptionInfo stream
 * (standard or agile AES encryption) and the encrypted zip package in EncryptedPackage.
 */
public final class DocumentDecryptor2 {
    private static final byte[] BLOCK_VERIFIER_INPUT = {(byte) 0xfe, (byte) 0xa7, (byte) 0xd2, 0x76, 0x3b, 0x4b, (byte) 0x9e, 0x79};
    private static final byte[] BLOCK_VERIFIER_HASH = {(byte) 0xd7, (byte) 0xaa, 0x0f, 0x6d, 0x30, 0x61, 0x34, 0x4e};
    private static final byte[] BLOCK_KEY_VALUE = {0x14, 0x6e, 0x0b, (byte) 0xe7, (byte) 0xab, (byte) 0xac, (byte) 0xd0, (byte) 0xd6};
    private static final int SEGMENT = 4096;

    private final String password;
    private CompoundDocument document;
    private EncryptionInfo info;
    private byte[] key;

    /** Reads the compound document from input; a stream that is not one fails checkPassword. */
    public DocumentDecryptor2(InputStream input, String password) {
        this.password = password == null ? "" : password;
        try {
            this.document = new CompoundDocument(input);
            this.info = new EncryptionInfo(this.document);
        } catch (IOException e) {
            this.document = null;
            this.info = null;
        } catch (RuntimeException e) {
            this.document = null;
            this.info = null;
        } finally {
            try {
                input.close();
            } catch (IOException e) {
            }
        }
    }

    /** Derives the package key from the password; false when it does not match the verifier. */
    public boolean checkPassword() {
        if (info == null) {
            return false;
        }
        try {
            EncryptionHeader header = info.getHeader();
            EncryptionVerifier verifier = info.getVerifier();
            if (header.isAgile()) {
                return checkAgile(header, verifier);
            }
            byte[] k = verifier.standardKey(password, header.getKeySize());
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
            byte[] plain = aes.doFinal(verifier.getEncryptedVerifier());
            byte[] hash = aes.doFinal(verifier.getEncryptedVerifierHash());
            byte[] expected = MessageDigest.getInstance("SHA-1").digest(plain);
            if (Arrays.equals(expected, Arrays.copyOf(hash, expected.length))) {
                key = k;
                return true;
            }
        } catch (GeneralSecurityException e) {
        } catch (RuntimeException e) {
        }
        return false;
    }

    private boolean checkAgile(EncryptionHeader header, EncryptionVerifier verifier) throws GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance(verifier.getHashAlgorithm());
        byte[] h = EncryptionVerifier.spin(md, password, verifier.getSalt(), verifier.getSpinCount());
        byte[] iv = Arrays.copyOf(verifier.getSalt(), verifier.getBlockSize());
        int keyBytes = verifier.getKeyBits() / 8;
        byte[] input = cbc(blockKey(md, h, BLOCK_VERIFIER_INPUT, keyBytes), iv, verifier.getEncryptedVerifier());
        byte[] hash = cbc(blockKey(md, h, BLOCK_VERIFIER_HASH, keyBytes), iv, verifier.getEncryptedVerifierHash());
        byte[] expected = md.digest(Arrays.copyOf(input, verifier.getSalt().length));
        if (!Arrays.equals(expected, Arrays.copyOf(hash, expected.length))) {
            return false;
        }
        byte[] k = cbc(blockKey(md, h, BLOCK_KEY_VALUE, keyBytes), iv, verifier.getEncryptedKey());
        key = Arrays.copyOf(k, header.getKeySize() / 8);
        return true;
    }

    /** hash(H + block), cut or padded with 0x36 to size bytes. */
    private static byte[] blockKey(MessageDigest md, byte[] h, byte[] block, int size) {
        md.update(h);
        byte[] k = md.digest(block);
        byte[] out = Arrays.copyOf(k, size);
        for (int i = k.length; i < size; i++) {
            out[i] = 0x36;
        }
        return out;
    }

    private static byte[] cbc(byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(data);
    }

    /** The decrypted zip package; checkPassword must have returned true. */
    public InputStream openDecryptedStream() throws IOException {
        if (key == null) {
            throw new IOException("the password has not been checked");
        }
        DataReader in = document.openStream("EncryptedPackage");
        long size = in.readLong();
        byte[] data = new byte[in.available()];
        in.readFully(data);
        try {
            EncryptionHeader header = info.getHeader();
            byte[] plain;
            if (header.isAgile()) {
                MessageDigest md = MessageDigest.getInstance(header.getHashAlgorithm());
                plain = new byte[data.length];
                byte[] index = new byte[4];
                for (int pos = 0, i = 0; pos < data.length; pos += SEGMENT, i++) {
                    ByteUtil.putInt(index, 0, i);
                    md.update(header.getKeySalt());
                    byte[] iv = Arrays.copyOf(md.digest(index), header.getBlockSize());
                    int n = Math.min(SEGMENT, data.length - pos);
                    byte[] part = cbc(key, iv, Arrays.copyOfRange(data, pos, pos + n));
                    System.arraycopy(part, 0, plain, pos, n);
                }
            } else {
                Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
                plain = aes.doFinal(data, 0, data.length - data.length % 16);
            }
            return new ByteArrayInputStream(plain, 0, (int) Math.min(size, plain.length));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
