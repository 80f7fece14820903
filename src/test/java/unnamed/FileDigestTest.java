package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** Picture files are named by their MD4 digest: the digest of short and block-crossing input. */
public class FileDigestTest {

    private static String md4(String text) throws Exception {
        byte[] digest = FileDigest.digestStream(new ByteArrayInputStream(text.getBytes("US-ASCII")));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    public void md4OfKnownMessages() throws Exception {
        assertEquals("31d6cfe0d16ae931b73c59d7e0c089c0", md4(""));
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", md4("abc"));
        assertEquals("e33b4ddc9c38f2199c3e7b164fcc0536",
                md4("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }
}
