package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;

/** Save with a password: DocumentEncryptor's package opens again through DocumentDecryptor2. */
public class DocxEncryptionTest {

    @Test
    public void encryptedPackageOpensWithItsPasswordOnly() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        File plain = File.createTempFile("plain", ".docx", dir);
        File secret = new File(plain.getPath() + ".enc");
        plain.deleteOnExit();
        secret.deleteOnExit();
        byte[] data = "PK package bytes that are not a multiple of sixteen".getBytes("US-ASCII");
        FileOutputStream out = new FileOutputStream(plain);
        out.write(data);
        out.close();

        DocumentEncryptor encryptor = new DocumentEncryptor();
        encryptor.setPassword("secret");
        encryptor.encrypt(plain.getPath(), secret.getPath(), secret.getPath() + ".tmp");

        assertFalse(new DocumentDecryptor2(new FileInputStream(secret), "wrong").checkPassword());
        DocumentDecryptor2 decryptor = new DocumentDecryptor2(new FileInputStream(secret), "secret");
        assertTrue(decryptor.checkPassword());
        assertArrayEquals(data, StreamUtils.readFully(decryptor.openDecryptedStream()));
    }
}
