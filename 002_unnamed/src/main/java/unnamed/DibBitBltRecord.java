/*
 * Reads a bitmap block-transfer record: a usage value, four skipped bytes, destination size and
 * position, and for the long form a bitmap decoded by DibReader. Applying it draws the bitmap with
 * no transform.
 */
package unnamed;

import java.io.IOException;

/**
 * Representing device-independent parts of bitmaps (dib).
 */
public final class DibBitBltRecord extends WmfRecord {
    int usage;
    ImageSource2 bits;
    int dstX, dstY, width, height;

    @Override public final  WmfRecord readRecord(final WmfReader reader, final int numArg) throws IOException {
        var out=new DibBitBltRecord();
        out.usage=reader.readIntLe();
        reader.skip(4);
        // the short form of the record carries no bitmap
        if (((numArg + 6) / 2) == 12) {
            // The short form has two extra bytes before the height; skipping them keeps the
            // following shorts aligned.
            reader.skip(2);
        }
        out.height=reader.readShort();
        out.width=reader.readShort();
        out.dstY=reader.readShort();
        out.dstX=reader.readShort();
        // Integer division makes (numArg + 6) / 2 equal 12 only for numArg 18 or 19; e.g. numArg
        // 40 gives 23, so DibReader gets 24 bytes (40 - 16).
        if (((numArg + 6) / 2) != 12) {
            out.bits=new DibReader(numArg - 16, reader).bitmap;
        }
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        // For the short form bits stays null and that null is passed to drawBitmap.
        canvasDrawer.drawBitmap(dstX, dstY, width, height, usage, bits,null);
    }

    @Override public final String toString() {
        return "DibBitBlt";
    }
}
