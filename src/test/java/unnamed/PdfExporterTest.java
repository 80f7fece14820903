package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.impl.MOfficeService;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A document that another app opened through the document service (report.docx, made by
 * python-docx) is exported as an image PDF: one page, whose image, as a reader decodes it, shows
 * the text; the cross-reference table is where the trailer says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExporterTest {

    @Test
    public void documentsPageBecomesAnImagePageWithItsText() throws Exception {
        File docx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.docx");
        try (InputStream in = PdfExporterTest.class.getResourceAsStream("/writer/report.docx")) {
            Files.copy(in, docx.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        OfficeService service = OfficeService.Stub.asInterface(
                Robolectric.setupService(MOfficeService.class).onBind(new Intent()));
        Document doc = service.openDocment(docx.getPath(), null);
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        assertTrue(new PdfExporter(doc).printToPdf(pdf.getPath()));
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4"));
        assertTrue(text.contains("/Count 1"));
        int start = text.indexOf("stream\n", text.indexOf("/Filter/DCTDecode")) + 7;
        Bitmap page = BitmapFactory.decodeByteArray(bytes, start, text.indexOf("\nendstream", start) - start);
        int ink = 0;
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                ink += Color.red(page.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue("dark pixels: " + ink, ink > 200);
        int at = text.lastIndexOf("startxref\n");
        int xref = Integer.parseInt(text.substring(at + 10, text.indexOf('\n', at + 10)).trim());
        assertTrue(text.startsWith("xref", xref));
    }
}
