package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** The writer decides how to open a file by FormatDetector.detectFormat (a .docx, a .txt). */
public class WriterFormatDetectTest {

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    @Test
    public void docxAndTextFilesAreTold() throws Exception {
        File docx = File.createTempFile("open", ".docx");
        docx.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx));
        put(zip, "[Content_Types].xml", "<?xml version=\"1.0\"?><Types xmlns=\"http://schemas.openxmlformats.org/"
                + "package/2006/content-types\"><Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-"
                + "officedocument.wordprocessingml.document.main+xml\"/></Types>");
        put(zip, "word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/"
                + "2006/main\"><w:body><w:p><w:r><w:t>Hello</w:t></w:r></w:p></w:body></w:document>");
        zip.close();
        assertEquals(DocumentType.DOCX, new FormatDetector(docx).detectFormat(null));

        File txt = File.createTempFile("open", ".txt");
        txt.deleteOnExit();
        FileOutputStream out = new FileOutputStream(txt);
        out.write("plain text\n".getBytes("UTF-8"));
        out.close();
        assertEquals(DocumentType.TXT, new FormatDetector(txt).detectFormat(null));
    }

    private static File macroPackage(String contentType) throws Exception {
        File file = File.createTempFile("macro", ".tmp");
        file.deleteOnExit();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "[Content_Types].xml", "<?xml version=\"1.0\"?><Types xmlns=\"http://schemas.openxmlformats.org/"
                + "package/2006/content-types\"><Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/word/document.xml\" ContentType=\"" + contentType + "\"/></Types>");
        put(zip, "word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/"
                + "2006/main\"><w:body><w:p><w:r><w:t>Macro</w:t></w:r></w:p></w:body></w:document>");
        zip.close();
        return file;
    }

    /** A macro-enabled document or template saved without its extension keeps its type, not TXT. */
    @Test
    public void macroDocumentWithoutExtensionIsTold() throws Exception {
        assertEquals(DocumentType.DOCM, new FormatDetector(
                macroPackage("application/vnd.ms-word.document.macroEnabled.main+xml")).detectFormat(null));
        assertEquals(DocumentType.DOTM, new FormatDetector(
                macroPackage("application/vnd.ms-word.template.macroEnabledTemplate.main+xml")).detectFormat(null));
    }
}
