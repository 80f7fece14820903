package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes printed slides to a PostScript file ("ps", PrintSettings.formats): one page per
 * writePage, each holding its bitmap as an RGB colorimage. Page sizes are in points, so an A4 page
 * is 595 x 842. open must succeed before writePage, and finish closes the file.
 */
public final class PrintFileWriter {
    private Writer out;
    private int pageCount;

    /**
     * Creates or overwrites the file and writes the document header. False when the file cannot
     * be opened.
     */
    public boolean open(String path) {
        try {
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "US-ASCII"));
            out.write("%!PS-Adobe-3.0\n%%Creator: moffice\n%%Pages: (atend)\n%%EndComments\n");
            pageCount = 0;
            return true;
        } catch (IOException e) {
            LogFacade.debug("Print", "open failed: " + e);
            out = null;
            return false;
        }
    }

    /**
     * Adds a page of the given size with the bitmap on it. With fit, the bitmap keeps its aspect
     * ratio and is centred; without, it is stretched over the whole page. Nothing is written when
     * the file is not open or the bitmap is null.
     */
    public void writePage(Bitmap bitmap, int pageWidth, int pageHeight, boolean fit) {
        if (out == null || bitmap == null) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        float drawWidth = pageWidth;
        float drawHeight = pageHeight;
        if (fit && bw > 0 && bh > 0) {
            float scale = Math.min(pageWidth / (float) bw, pageHeight / (float) bh);
            drawWidth = bw * scale;
            drawHeight = bh * scale;
        }
        float x = (pageWidth - drawWidth) / 2f;
        float y = (pageHeight - drawHeight) / 2f;
        pageCount++;
        try {
            StringBuilder head = new StringBuilder();
            head.append("%%Page: ").append(pageCount).append(' ').append(pageCount).append('\n');
            head.append("%%PageBoundingBox: 0 0 ").append(pageWidth).append(' ').append(pageHeight).append('\n');
            head.append("<< /PageSize [").append(pageWidth).append(' ').append(pageHeight).append("] >> setpagedevice\n");
            head.append("gsave\n");
            head.append(x).append(' ').append(y).append(" translate ");
            head.append(drawWidth).append(' ').append(drawHeight).append(" scale\n");
            head.append("/picstr ").append(bw * 3).append(" string def\n");
            // Rows are stored top first, so the image matrix flips y.
            head.append(bw).append(' ').append(bh).append(" 8 [").append(bw).append(" 0 0 -").append(bh)
                    .append(" 0 ").append(bh).append("]\n");
            head.append("{currentfile picstr readhexstring pop} false 3 colorimage\n");
            out.write(head.toString());
            int[] row = new int[bw];
            char[] hex = new char[bw * 6 + 1];
            for (int r = 0; r < bh; r++) {
                bitmap.getPixels(row, 0, bw, 0, r, bw, 1);
                int k = 0;
                for (int c = 0; c < bw; c++) {
                    int p = row[c];
                    k = putHex(hex, k, (p >> 16) & 0xFF);
                    k = putHex(hex, k, (p >> 8) & 0xFF);
                    k = putHex(hex, k, p & 0xFF);
                }
                hex[k++] = '\n';
                out.write(hex, 0, k);
            }
            out.write("grestore\nshowpage\n");
        } catch (IOException e) {
            LogFacade.debug("Print", "page failed: " + e);
        }
    }

    /**
     * Writes the trailer with the page count and closes the file.
     */
    public void finish() {
        if (out == null) {
            return;
        }
        try {
            out.write("%%Trailer\n%%Pages: " + pageCount + "\n%%EOF\n");
            out.close();
        } catch (IOException e) {
            LogFacade.debug("Print", "finish failed: " + e);
        }
        out = null;
    }

    private static int putHex(char[] hex, int k, int value) {
        final String digits = "0123456789abcdef";
        hex[k] = digits.charAt(value >> 4);
        hex[k + 1] = digits.charAt(value & 0xF);
        return k + 2;
    }
}
