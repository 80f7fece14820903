package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the print job's pages (the printed page bitmaps) to a PostScript file, the output the
 * writer's print-to-file and cloud print send on as application/postscript: a DSC header, the
 * copies and collation in the setup, then one page each of the given size in points with its
 * bitmap as an RGB image, stretched over the page or, with keepAspect, fitted and centred.
 */
public final class PdfWriter {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private OutputStream out;
    private int copies = 1;
    private boolean collate;
    private boolean headerWritten;
    private int pageCount;

    public final boolean open(String path) {
        headerWritten = false;
        pageCount = 0;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            return true;
        } catch (IOException e) {
            out = null;
            return false;
        }
    }

    public final void setCopies(int copies, boolean collate) {
        this.copies = Math.max(1, copies);
        this.collate = collate;
    }

    public final void addPage(Bitmap bitmap, int width, int height, boolean keepAspect) {
        if (out == null || bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        try {
            writeHeader();
            pageCount++;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float sx = width;
            float sy = height;
            float tx = 0;
            float ty = 0;
            if (keepAspect) {
                float scale = Math.min((float) width / w, (float) height / h);
                sx = w * scale;
                sy = h * scale;
                tx = (width - sx) / 2;
                ty = (height - sy) / 2;
            }
            write("%%Page: " + pageCount + " " + pageCount + "\n");
            write("<< /PageSize [" + width + " " + height + "] >> setpagedevice\n");
            write("gsave\n" + tx + " " + ty + " translate " + sx + " " + sy + " scale\n");
            write(w + " " + h + " 8 [" + w + " 0 0 -" + h + " 0 " + h + "]\n");
            write("currentfile /ASCIIHexDecode filter false 3 colorimage\n");
            int[] row = new int[w];
            StringBuilder line = new StringBuilder(w * 6 + 1);
            for (int y = 0; y < h; y++) {
                bitmap.getPixels(row, 0, w, 0, y, w, 1);
                line.setLength(0);
                for (int x = 0; x < w; x++) {
                    int c = row[x];
                    hex(line, c >> 16);
                    hex(line, c >> 8);
                    hex(line, c);
                }
                line.append('\n');
                write(line.toString());
            }
            write(">\ngrestore\nshowpage\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Ends the document and closes the file; a writer that failed to open has nothing to close. */
    public final void close() {
        if (out == null) {
            return;
        }
        try {
            writeHeader();
            write("%%Trailer\n%%Pages: " + pageCount + "\n%%EOF\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        out = null;
    }

    private void writeHeader() throws IOException {
        if (headerWritten) {
            return;
        }
        headerWritten = true;
        write("%!PS-Adobe-3.0\n%%Pages: (atend)\n%%EndComments\n%%BeginSetup\n");
        write("<< /NumCopies " + copies + " /Collate " + collate + " >> setpagedevice\n");
        write("%%EndSetup\n");
    }

    private static void hex(StringBuilder line, int value) {
        line.append(HEX[(value >> 4) & 0xF]).append(HEX[value & 0xF]);
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes("US-ASCII"));
    }
}
