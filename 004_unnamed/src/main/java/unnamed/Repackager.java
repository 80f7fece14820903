package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Puts a saved package under an open password: the zip file becomes a compound document with an
 * EncryptionInfo stream (standard AES encryption) and the encrypted package in EncryptedPackage,
 * the form DocumentDecryptor2 opens. Without a password the package is copied as it is.
 */
public final class Repackager {
    private String password;

    public final void setPassword(String password) {
        this.password = password;
    }

    /**
     * Writes srcFile to destFile, encrypted when a password is set. The compound document is
     * written to workFile first, then moved to destFile, so destFile may be srcFile. Returns false
     * when a file cannot be read or written.
     */
    public final boolean repack(String srcFile, String destFile, String workFile) {
        if (password == null || password.length() == 0) {
            return srcFile.equals(destFile) || writeFile(destFile, srcFile);
        }
        try {
            byte[] plain = readFile(srcFile);
            EncryptionInfo info = new EncryptionInfo(password);
            byte[] key = info.getVerifier().standardKey(password, info.getHeader().getKeySize());
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] padded = new byte[(plain.length + 15) / 16 * 16];
            System.arraycopy(plain, 0, padded, 0, plain.length);
            byte[] encrypted = aes.doFinal(padded);
            byte[] pkg = new byte[8 + encrypted.length];
            ByteUtil.putInt(pkg, 0, plain.length);
            System.arraycopy(encrypted, 0, pkg, 8, encrypted.length);

            CompoundDocument document = new CompoundDocument();
            document.putStream(new ByteArrayInputStream(info.getBytes()), "EncryptionInfo");
            document.putStream(new ByteArrayInputStream(pkg), "EncryptedPackage");
            OutputStream out = new FileOutputStream(workFile);
            try {
                document.write(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return false;
        }
        boolean copied = writeFile(destFile, workFile);
        new File(workFile).delete();
        return copied;
    }

    private static boolean writeFile(String destFile, String srcFile) {
        try {
            byte[] data = readFile(srcFile);
            OutputStream out = new FileOutputStream(destFile);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int pos = 0;
            int n;
            while (pos < data.length && (n = in.read(data, pos, data.length - pos)) > 0) {
                pos += n;
            }
        } finally {
            in.close();
        }
        return data;
    }
}
