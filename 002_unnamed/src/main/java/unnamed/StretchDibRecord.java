/*
 * Parses a stretched-bitmap record: bounds, destination and source positions and sizes, several
 * header values, then a bitmap header and pixel data. Applying it draws the decoded bits at the
 * destination position through the canvas.
 */
package unnamed;

import java.io.IOException;

public final class StretchDibRecord extends TypedChunk {
    IntRect attributes;
    int dstX, dstY, srcX, srcY;
    int dstWidth, dstHeight, srcWidth, srcHeight, rop, planes, bitCount, compression, sizeImage, usage;
    ImageInfo2 header;
    ImageSource2 bits;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int size) throws IOException {
        StretchDibRecord out=new StretchDibRecord();
        out.attributes=reader.readRect();
        out.dstX=reader.readInt();
        out.dstY=reader.readInt();
        out.srcX=reader.readInt();
        out.srcY=reader.readInt();
        out.dstWidth=reader.readInt();
        out.dstHeight=reader.readInt();
        // These values and the ones after them are read as little-endian ints, unlike the
        // positions above, which use readInt.
        out.planes=reader.readIntLe();
        out.bitCount=reader.readIntLe();
        out.compression=reader.readIntLe();
        out.sizeImage=reader.readIntLe();

        out.rop=reader.readIntLe();
        out.usage=reader.readIntLe();
        out.srcWidth=reader.readInt();
        out.srcHeight=reader.readInt();

        out.header=ImageInfo2.read(reader);

        // Pixel data is sized as size minus 112 and decoded at dstWidth by dstHeight rather than
        // the header's own size; e.g. a 512-byte record leaves 400 bytes. Unlike DrawBitmapRecord,
        // the reader is not seeked to the record end afterwards.
        out.bits=WmfBitmapDecoder.decode(reader, out.header, out.dstWidth, out.dstHeight,
                size-112);
        // A null result from the decoder leaves bits null, and setFlag is skipped.
        if (out.bits != null) { out.bits.setFlag(out.usage); }
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas)  {
        // Drawing uses srcWidth and srcHeight as the size, not dstWidth and dstHeight.
        canvas.getCanvas().drawBitmap(bits, dstX, dstY, srcWidth, srcHeight);
    }
}
