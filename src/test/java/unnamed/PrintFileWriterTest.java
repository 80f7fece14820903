package unnamed;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The presentation's print to file writes one PostScript page per slide bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintFileWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesEachBitmapAsAPostScriptPage() throws Exception {
        Bitmap slide = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        slide.setPixel(0, 0, Color.RED);
        slide.setPixel(1, 0, Color.BLUE);
        File file = new File(folder.getRoot(), "slides.ps");
        PrintFileWriter writer = new PrintFileWriter();
        assertTrue(writer.open(file.getPath()));
        writer.writePage(slide, 595, 842, true);
        writer.writePage(slide, 595, 842, true);
        writer.finish();
        String ps = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        assertTrue(ps.startsWith("%!PS-Adobe-3.0"));
        assertTrue(ps.contains("%%Page: 2 2"));
        assertTrue(ps.toLowerCase().contains("ff00000000ff\n"));
        assertTrue(ps.trim().endsWith("%%Pages: 2\n%%EOF".trim()));
    }
}
