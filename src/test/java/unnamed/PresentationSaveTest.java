package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A presentation saved with an open password (DocumentSaver.repackFile) opens only with it. */
public class PresentationSaveTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void repackedPackageOpensWithItsPassword() throws Exception {
        File saved = folder.newFile("deck.pptx");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(saved));
        zip.putNextEntry(new ZipEntry("ppt/slides/slide1.xml"));
        zip.write("<p:sld><a:t>Edited title</a:t></p:sld>".getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        byte[] plain = read(new FileInputStream(saved));

        File protectedFile = new File(folder.getRoot(), "protected.pptx");
        Repackager repackager = new Repackager();
        repackager.setPassword("open sesame");
        assertTrue(repackager.repack(saved.getPath(), protectedFile.getPath(),
                new File(folder.getRoot(), "enTemp.pptx").getPath()));

        assertFalse(new DocumentDecryptor2(new FileInputStream(protectedFile), "wrong").checkPassword());
        DocumentDecryptor2 decryptor = new DocumentDecryptor2(new FileInputStream(protectedFile), "open sesame");
        assertTrue(decryptor.checkPassword());
        assertArrayEquals(plain, read(decryptor.openDecryptedStream()));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
