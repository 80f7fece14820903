package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes small PDF files for the tests: one page per content stream, A4-letter sized, with
 * Helvetica as /F1.
 */
public final class PdfFiles {

    private PdfFiles() {
    }

    public static byte[] make(String... pageContents) {
        return build(null, pageContents);
    }

    /**
     * One page whose content stream is RC4-encrypted (standard security handler, revision 2,
     * 40-bit key) with the same user and owner password.
     */
    public static byte[] makeEncrypted(String password, String pageContent) throws Exception {
        return build(password, pageContent);
    }

    private static final byte[] PAD = {(byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75,
        (byte) 0x8A, (byte) 0x41, (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA,
        (byte) 0x01, (byte) 0x08, (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68,
        (byte) 0x3E, (byte) 0x80, (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53,
        (byte) 0x69, (byte) 0x7A};
    private static final byte[] ID = "0123456789abcdef".getBytes(StandardCharsets.ISO_8859_1);

    private static byte[] rc4(byte[] key, byte[] data) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("ARCFOUR");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "ARCFOUR"));
        return c.doFinal(data);
    }

    private static byte[] first(byte[] bytes, int n) {
        return java.util.Arrays.copyOf(bytes, n);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("<");
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.append('>').toString();
    }

    private static byte[] build(String password, String... pageContents) {
        try {
            return buildChecked(password, pageContents);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] buildChecked(String password, String... pageContents) throws Exception {
        byte[] key = null;
        String encrypt = "";
        if (password != null) {
            byte[] padded = first(password.getBytes(StandardCharsets.ISO_8859_1), 32);
            System.arraycopy(PAD, 0, padded, password.length(), 32 - password.length());
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            byte[] o = rc4(first(md5.digest(padded), 5), padded);
            md5.update(padded);
            md5.update(o);
            md5.update(new byte[] {(byte) 0xFC, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
            md5.update(ID);
            key = first(md5.digest(), 5);
            encrypt = " /Encrypt << /Filter /Standard /V 1 /R 2 /P -4 /O " + hex(o) + " /U " + hex(rc4(key, PAD))
                    + " >> /ID [" + hex(ID) + " " + hex(ID) + "]";
        }
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        int pages = pageContents.length;
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >>"
                    + " /Contents " + (5 + 2 * i) + " 0 R >>");
            String content = pageContents[i];
            if (key != null) {
                int number = 5 + 2 * i;
                byte[] objectKey = java.util.Arrays.copyOf(key, 10);
                objectKey[5] = (byte) number;
                java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
                content = new String(rc4(first(md5.digest(objectKey), 10), content.getBytes(StandardCharsets.ISO_8859_1)),
                        StandardCharsets.ISO_8859_1);
            }
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.size();
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        write(out, table + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R" + encrypt + " >>\nstartxref\n" + xref
                + "\n%%EOF\n");
        return out.toByteArray();
    }

    public static File write(File file, byte[] pdf) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf);
        }
        return file;
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
