package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.Test;

/** A saved .docx package carries the core properties set on it, and reads them back. */
public class DocxPackagePropertiesTest {

    @Test
    public void savedCorePropertiesAreReadBack() throws Exception {
        File file = File.createTempFile("props", ".docx");
        file.delete();
        file.deleteOnExit();
        ArchiveReader writer = ArchiveReader.create(file);
        java.io.OutputStream out = writer.getPackagePart().getOutputStream();
        out.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                + "<w:body/></w:document>").getBytes("UTF-8"));
        out.close();
        PackageProperties core = writer.getCoreProperties();
        core.setTitle("Minutes & notes");
        core.setAuthor("Ann");
        ((PageSettings) writer.getStatistics()).setFooterMargin(42);
        writer.save();

        ArchiveReader reader = new ArchiveReader(file, false);
        PackageProperties read = reader.getResult().getMetadata();
        assertNotNull(read);
        assertEquals("Minutes & notes", read.getTitle());
        assertEquals("Ann", read.getAuthor());
        assertEquals(Integer.valueOf(42), reader.getResult().getStyles().getWordCount());
        reader.close();
    }
}
