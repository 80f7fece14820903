package unnamed;

import android.graphics.Matrix;

import java.io.IOException;

/**
 * Parses a bitmap drawing record into destination geometry, source offsets and size, a transform
 * matrix, mode and raster-operation values, and an optional decoded pixel buffer. Applying it
 * passes the destination rectangle, usage, image and matrix to the drawer.
 */
public final class DrawBitmapRecord extends TypedChunk {
    public IntRect attributes;
    public PixelBuffer image;
    public int dstX, dstY;
    public int dstWidth, dstHeight;

    public int usage, rop, srcX, srcY, srcWidth, srcHeight, bkMode;
    public Matrix transform;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int size) throws IOException {
        // end records where this record stops, so the reader can be realigned after decoding
        // whatever the decoder consumed.
        int end=reader.getPosition()+size;
        DrawBitmapRecord out=new DrawBitmapRecord();
        out.attributes=reader.readRect();
        out.dstX=reader.readInt();
        out.dstY=reader.readInt();
        out.dstWidth=reader.readInt();
        out.dstHeight=reader.readInt();
        out.usage=reader.readIntLe();
        out.srcX=reader.readInt();
        out.srcY=reader.readInt();
        out.transform=reader.readMatrix();
        out.bkMode=reader.readIntLe();
        out.rop=reader.readIntLe();
        // The 16 bytes between rop and the source size are not kept.
        reader.skip(16);
        out.srcWidth=reader.readInt();
        out.srcHeight=reader.readInt();

        // a record of exactly 100 bytes carries no bitmap
        if (size!=100) {
            ImageInfo2 header=ImageInfo2.read(reader);
            // Pixel data length is size minus 140; e.g. a 1140-byte record leaves 1000 bytes. The
            // header's own width and height set the decoded size.
            out.image=WmfBitmapDecoder.decode(reader, header, header.width,header.height, size - (100+ 40));
            // When the decoder returns null, image stays null and drawBitmap receives null.
            if (out.image != null) { out.image.setFlag(out.usage); }
            // The seek only happens when a bitmap is present; with size 100 the reader stays just
            // after srcHeight.
            reader.seek(end);
        }
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas) {
        canvas.drawBitmap(dstX, dstY, dstWidth, dstHeight,usage, image, transform);
    }
}
