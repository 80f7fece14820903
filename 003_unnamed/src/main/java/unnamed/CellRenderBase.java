package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes printed sheet pages to a PDF file, one page each: a page bitmap is scaled to the page
 * size in points, saved as a JPEG beside the file and added as the page's image.
 */
public class CellRenderBase {
    private PdfDocument document = null;
    private String imagePath = null;

    /** Creates the PDF file; false when it cannot be written. */
    public final boolean open(String path) {
        try {
            this.document = new PdfDocument(path);
            this.imagePath = path + ".page.jpg";
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            this.document = null;
            return false;
        }
    }

    /**
     * Adds the bitmap as the next page. The page size in points follows the orientation: the
     * longer side is the height of a portrait page and the width of a landscape one.
     */
    protected final boolean drawToBitmap(Bitmap bitmap, int pageWidth, int pageHeight, boolean portrait) {
        if (this.document == null) {
            return false;
        }
        int width = portrait ? Math.min(pageWidth, pageHeight) : Math.max(pageWidth, pageHeight);
        int height = portrait ? Math.max(pageWidth, pageHeight) : Math.min(pageWidth, pageHeight);
        Bitmap page = Bitmap.createScaledBitmap(bitmap, width, height, true);
        try {
            FileOutputStream out = new FileOutputStream(this.imagePath);
            try {
                page.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            this.document.getPages().addPage(this.imagePath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (page != bitmap) {
                page.recycle();
            }
        }
    }

    /** Finishes the PDF and removes the page image file. */
    public final void close() {
        if (this.document != null) {
            try {
                this.document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.document = null;
            new File(this.imagePath).delete();
        }
    }
}
