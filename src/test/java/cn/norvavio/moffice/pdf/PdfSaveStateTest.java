package cn.norvavio.moffice.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PDF reader's saved view state, read back through XmlFileReader (dom4j).
 */
public class PdfSaveStateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String file(String xml) throws IOException {
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(xml.getBytes("UTF-8"));
        }
        return f.getPath();
    }

    @Test
    public void loadsTheFourValuesOfTheSavedState() throws IOException {
        PdfSaveState s = PdfSaveState.loadFromFile(file("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"
                + "<pdfsavestate pagenum=\"12\" scale=\"1.5\" offsetx=\"-3.25\" offsety=\"40.0\" />"));
        assertEquals(12, s.pageNum);
        assertEquals(1.5f, s.scale, 0f);
        assertEquals(-3.25f, s.offsetX, 0f);
        assertEquals(40f, s.offsetY, 0f);
    }

    @Test
    public void givesNullForAnotherRootAMissingValueOrBrokenXml() throws IOException {
        assertNull(PdfSaveState.loadFromFile(file("<state pagenum=\"1\" scale=\"1\" offsetx=\"0\" offsety=\"0\"/>")));
        assertNull(PdfSaveState.loadFromFile(file("<pdfsavestate pagenum=\"1\" scale=\"1\" offsetx=\"0\"/>")));
        assertNull(PdfSaveState.loadFromFile(file("<pdfsavestate pagenum=\"1\"")));
    }
}
