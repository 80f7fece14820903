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
}
