package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The PDF engine: a two-page file opens, each page records its content and renders it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class PdfEngineTest {

    static final String PAGE1 = "0 0 1 rg 100 600 200 100 re f 0 g BT /F1 36 Tf 100 500 Td (Page one) Tj ET";
    static final String PAGE2 = "1 0 0 rg 50 50 100 100 re f";

    static int darkPixels(Bitmap b, int left, int top, int right, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (Color.red(b.getPixel(x, y)) < 128) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void rendersTheShapesAndTextOfEachPage() throws Exception {
        PdfCharTypes doc = new PdfCharTypes(DataBuffer.wrap(ByteBuffer.wrap(PdfFiles.make(PAGE1, PAGE2))), null, null);
        assertEquals(2, doc.bvA());
        assertEquals(612f, doc.Ck(1).width(), 0f);
        RecordingCanvas page = doc.N(1, true);
        assertTrue(page.isFinished());
        Bitmap b = page.renderToBitmap(612, 792, null, true, true, null, null);
        int blue = b.getPixel(200, 142);
        assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 60);
        assertTrue(Color.red(b.getPixel(400, 400)) > 240);
        assertTrue("text drawn", darkPixels(b, 100, 260, 300, 295) > 100);
        Bitmap b2 = doc.N(2, true).renderToBitmap(306, 396, null, true, true, null, null);
        int red = b2.getPixel(50, 396 - 50);
        assertTrue(Color.red(red) > 200 && Color.blue(red) < 60);
    }
}
