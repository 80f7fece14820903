/*
 * Stretched bitmap record: reads a 32-bit raster operation, nine signed shorts and a bitmap from
 * the rest of the record. Of the shorts, only the source size and the destination position are
 * used when drawing. Applying draws the decoded image on the canvas at that position.
 */
package unnamed;

import java.io.IOException;

public final class WmfStretchDib extends WmfRecord {

    int rop;
    int value1;
    int value2;
    int value3;
    int value4;
    int value5;
    int srcWidth;
    int srcHeight;
    int destX;
    int destY;
    ImageSource2 dib;

    public WmfStretchDib() {
    }

    public WmfStretchDib(int rop, int value1, int value2, int value3, int value4, int value5, int srcWidth, int srcHeight, int destX, int destY, ImageSource2 dib) {
        this();
        this.rop = rop;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.destX = destX;
        this.destY = destY;
        this.dib = dib;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // The raster operation is a little-endian 32-bit value.
        int rop = wmfReader.readIntLe();
        int value1 = wmfReader.readShort();
        int value2 = wmfReader.readShort();
        int value3 = wmfReader.readShort();
        int value4 = wmfReader.readShort();
        int value5 = wmfReader.readShort();
        int srcWidth = wmfReader.readShort();
        int srcHeight = wmfReader.readShort();
        // Destination y is read before destination x.
        int y = wmfReader.readShort();
        int x = wmfReader.readShort();
        // The fixed fields take 4 + 9 × 2 = 22 bytes, so the bitmap gets the remaining parameter
        // bytes.
        PixelBuffer image = new DibReader(parameters - 22, wmfReader).bitmap;
        return new WmfStretchDib(rop, value1, value2, value3, value4, value5, srcWidth, srcHeight, x, y, image);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // Arguments go in this order: image, destination x, destination y, source height, source
        // width.
        canvasDrawer.getCanvas().drawBitmap(this.dib, this.destX, this.destY, this.srcHeight, this.srcWidth);
    }

    @Override
    public final String toString() {
        return "StretchDIB";
    }
}
