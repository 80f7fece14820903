package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.Page;
import cn.norvavio.moffice.service.doc.PictureFormat;
import cn.norvavio.moffice.service.doc.print.PrintSetting;
import cn.norvavio.moffice.service.doc.SaveFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** W18: a document's pages saved as images become a PDF with one image page each and a valid xref. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExporterTest {

    private static Page page() {
        return new Page.Stub() {
            public float getWidth() { return 50; }
            public float getHeight() { return 40; }
            public boolean saveToImage(String name, PictureFormat format, int quality, float w, float h, int item) {
                Bitmap b = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.RED);
                try (FileOutputStream out = new FileOutputStream(name)) {
                    return b.compress(Bitmap.CompressFormat.JPEG, quality, out);
                } catch (java.io.IOException e) {
                    return false;
                }
            }
        };
    }

    @Test
    public void pagesBecomeImagePages() throws Exception {
        Document doc = new Document.Stub() {
            public String getName() { return "a"; }
            public String getPath() { return "a"; }
            public boolean save(boolean showDialog) { return false; }
            public boolean saveAs(String f, SaveFormat s, String p, String e) { return false; }
            public boolean printOut(PrintSetting p) { return false; }
            public void close() { }
            public int getPageCount() { return 2; }
            public Page getPage(int index) { return page(); }
        };
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "out.pdf");
        assertTrue(new PdfExporter(doc).printToPdf(pdf.getPath()));
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4"));
        assertTrue(text.contains("/Count 2"));
        assertEquals(2, text.split("/Filter/DCTDecode").length - 1);
        int at = text.lastIndexOf("startxref\n");
        int xref = Integer.parseInt(text.substring(at + 10, text.indexOf('\n', at + 10)).trim());
        assertTrue(text.startsWith("xref", xref));
    }
}
