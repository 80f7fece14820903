package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A password-protected (XOR-obfuscated) .doc opened the way WordDocumentFile.decrypt opens it. */
public class DocumentDecryptorTest {

    private static DataReader stream(byte[] bytes) {
        return new DataReader(bytes, bytes.length);
    }

    @Test
    public void obfuscatedStreamsOpenOnlyWithTheirPassword() throws Exception {
        OfficeEncryptionInfo info = new OfficeEncryptionInfo();
        info.initPassword(OfficeEncryptionInfo.ALG_XOR, "secret");

        // FibBase: nFib, fEncrypted | fObfuscated, lKey = key | verifier << 16; csw 0 ends the prefix at 38.
        byte[] word = new byte[300];
        ByteUtil.putShort(word, 2, 0xC1);
        ByteUtil.putShort(word, 10, 0x8100);
        ByteUtil.putShort(word, 14, info.cipher.key);
        ByteUtil.putShort(word, 16, info.cipher.verifier);
        for (int i = 38; i < word.length; i++) {
            word[i] = (byte) ("Hello, world\r".charAt(i % 13));
        }
        byte[] table = "0Table contents".getBytes("US-ASCII");

        byte[] encryptedWord = word.clone();
        byte[] body = CryptoUtils.encryptBytes(info, new Counter(0, 38), word, 38, word.length - 38);
        System.arraycopy(body, 0, encryptedWord, 38, body.length);
        byte[] encryptedTable = CryptoUtils.encryptBytes(info, new Counter(0, 0), table, 0, table.length);

        DocumentDecryptor wrong = new DocumentDecryptor(stream(encryptedWord), stream(encryptedTable), null, "secreT");
        assertFalse(wrong.decrypt());

        DocumentDecryptor right = new DocumentDecryptor(stream(encryptedWord), stream(encryptedTable), null, "secret");
        assertTrue(right.decrypt());
        byte[] plainWord = new byte[word.length];
        right.getWordStream().readFully(plainWord);
        assertArrayEquals(word, plainWord);
        byte[] plainTable = new byte[table.length];
        right.getTableStream().readFully(plainTable);
        assertArrayEquals(table, plainTable);
    }

    @Test
    public void rc4EncryptedStreamsOpenWithTheirPassword() throws Exception {
        // The table stream starts with the RC4 header: version 1.1, salt, encrypted verifier and hash.
        byte[] salt = "0123456789abcdef".getBytes("US-ASCII");
        OfficeEncryptionInfo info = new OfficeEncryptionInfo();
        info.initStandard(OfficeEncryptionInfo.ALG_RC4, "secret", salt);
        byte[] verifier = "fedcba9876543210".getBytes("US-ASCII");
        byte[] encryptedVerifier = new byte[16];
        info.keyHasher.initBlock(0);
        info.keyHasher.encrypt(verifier, 0, 16, encryptedVerifier);
        byte[] encryptedHash = verifier.clone();
        info.keyHasher.encryptVerifierHash(encryptedHash);

        byte[] table = new byte[52 + 600];
        ByteUtil.putShort(table, 0, 1);
        ByteUtil.putShort(table, 2, 1);
        System.arraycopy(salt, 0, table, 4, 16);
        System.arraycopy(encryptedVerifier, 0, table, 20, 16);
        System.arraycopy(encryptedHash, 0, table, 36, 16);
        for (int i = 52; i < table.length; i++) {
            table[i] = (byte) i;
        }
        byte[] word = new byte[100];
        ByteUtil.putShort(word, 10, 0x0100);
        byte[] encryptedTable = table.clone();
        // The body crosses the first 512-byte block, so the key changes inside it.
        byte[] body = CryptoUtils.encryptBytes(info, new Counter(0, 52), table, 52, table.length - 52);
        System.arraycopy(body, 0, encryptedTable, 52, body.length);

        assertFalse(new DocumentDecryptor(stream(word), stream(encryptedTable), null, "Secret").decrypt());
        DocumentDecryptor right = new DocumentDecryptor(stream(word), stream(encryptedTable), null, "secret");
        assertTrue(right.decrypt());
        byte[] plainTable = new byte[table.length];
        right.getTableStream().readFully(plainTable);
        assertArrayEquals(ByteUtil.copyRange(table, 52, table.length - 52), ByteUtil.copyRange(plainTable, 52, table.length - 52));
    }
}
