package unnamed;

import android.graphics.Bitmap;

/**
 * Writes printed slides to a PostScript file ("ps", PrintSettings.formats) under the names the
 * presentation's print panel calls: the work is the print job's page writer's (PdfWriter), one
 * page per writePage. Page sizes are in points, so an A4 page is 595 x 842. open must succeed
 * before writePage, and finish closes the file.
 */
public final class PrintFileWriter {
    private final PdfWriter writer = new PdfWriter();

    /**
     * Creates or overwrites the file. False when the file cannot be opened.
     */
    public boolean open(String path) {
        return writer.open(path);
    }

    /**
     * Adds a page of the given size with the bitmap on it. With fit, the bitmap keeps its aspect
     * ratio and is centred; without, it is stretched over the whole page.
     */
    public void writePage(Bitmap bitmap, int pageWidth, int pageHeight, boolean fit) {
        writer.addPage(bitmap, pageWidth, pageHeight, fit);
    }

    /**
     * Writes the trailer with the page count and closes the file.
     */
    public void finish() {
        writer.close();
    }
}
