package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import cn.norvavio.moffice.pdf.BitmapLoader;
import cn.norvavio.moffice.pdf.PageLoadService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The reader's loading threads on a two-page file: PageLoadService gives page 1 of 2 with its size,
 * BitmapLoader renders it, and the bitmap shows the page's shapes and text.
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

    /** Runs the main looper until the list has an entry. */
    static <T> T await(List<T> results) throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.get(0);
    }

    @Test
    public void loadsAndRendersPageOne() throws Exception {
        PdfCharTypes doc = new PdfCharTypes(DataBuffer.wrap(ByteBuffer.wrap(PdfFiles.make(PAGE1, PAGE2))), null, null);
        BitmapLoader renderer = new BitmapLoader();
        renderer.start();
        PageLoadService service = new PageLoadService();
        service.setDocument(doc);
        service.start();
        List<PageLoadService.LoadedPage> pages = new ArrayList<>();
        service.setListener(pages::add);
        service.requestPage(1);
        PageLoadService.LoadedPage page = await(pages);
        assertEquals(2, service.getPageCount());
        assertEquals(1, page.pageIndex);
        assertEquals(792f, page.height, 0f);

        List<Bitmap> bitmaps = new ArrayList<>();
        renderer.setListener(new BitmapLoader.RenderListener() {
            @Override
            public void onBitmapRendered(BitmapLoader.RenderResult result) {
                bitmaps.add(result.bitmap);
            }

            @Override
            public void onThumbnailRendered(BitmapLoader.RenderResult result) {
            }
        });
        renderer.requestScaledBitmap(page.page, 1, 0.5f);
        Bitmap b = await(bitmaps);
        assertNotNull(b);
        assertEquals(306, b.getWidth());
        int blue = b.getPixel(100, 71);
        assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 60);
        assertTrue(Color.red(b.getPixel(200, 200)) > 240);
        assertTrue("text drawn", darkPixels(b, 50, 130, 150, 148) > 50);
    }

    @Test
    public void anEncryptedFileOpensOnlyWithItsPassword() throws Exception {
        byte[] pdf = PdfFiles.makeEncrypted("pw", PAGE1);
        for (String wrong : new String[] {null, "nope"}) {
            try {
                new PdfCharTypes(DataBuffer.wrap(ByteBuffer.wrap(pdf)), wrong == null ? null : new PdfPassword(wrong), null);
                fail("opened with " + wrong);
            } catch (PdfPasswordException expected) {
                // the loader asks for the password
            }
        }
        PdfCharTypes doc = new PdfCharTypes(DataBuffer.wrap(ByteBuffer.wrap(pdf)), new PdfPassword("pw"), null);
        int blue = doc.getPage(1, true).renderToBitmap(306, 396, null, true, true, null, null).getPixel(100, 71);
        assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 60);
    }
}
