package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a saved OOXML package with a password (standard AES encryption): an OLE2 compound
 * document whose EncryptionInfo stream holds the header and password verifier (EncryptionInfo)
 * and whose EncryptedPackage stream holds the package size and the package encrypted with the
 * password's key in 16-byte blocks, the layout DocumentDecryptor2 reads back.
 */
public final class DocumentEncryptor {
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Encrypts the package at source into target; the compound document is written to temp
     * first, which then replaces target.
     */
    public void encrypt(String source, String target, String temp) throws DocumentException {
        try {
            byte[] data = readAll(new File(source));
            EncryptionInfo info = new EncryptionInfo(password);
            byte[] key = info.getVerifier().standardKey(password, info.getHeader().getKeySize());
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] padded = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
            byte[] encrypted = aes.doFinal(padded);
            byte[] stream = new byte[8 + encrypted.length];
            ByteUtil.putInt(stream, 0, data.length);
            System.arraycopy(encrypted, 0, stream, 8, encrypted.length);

            CompoundDocument document = new CompoundDocument();
            document.putStream(new ByteArrayInputStream(info.getBytes()), "EncryptionInfo");
            document.putStream(new ByteArrayInputStream(stream), "EncryptedPackage");
            File tempFile = new File(temp);
            OutputStream out = new FileOutputStream(tempFile);
            try {
                document.write(out);
            } finally {
                out.close();
            }
            File targetFile = new File(target);
            targetFile.delete();
            if (!tempFile.renameTo(targetFile)) {
                throw new DocumentException("cannot write " + target);
            }
        } catch (IOException e) {
            throw new DocumentException(e.getMessage());
        } catch (GeneralSecurityException e) {
            throw new DocumentException(e.getMessage());
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return StreamUtils.readFully(in);
        } finally {
            in.close();
        }
    }
}
