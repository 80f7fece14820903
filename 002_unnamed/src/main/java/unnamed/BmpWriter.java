/*
 * Encodes an Android Bitmap as an uncompressed BMP file in 24-bit colour, 8-bit grayscale or 1-bit
 * form, chosen by a PictureFormat. saveAsBmp first redraws the source through a zero-saturation
 * colour filter for the gray and 1-bit formats, then sizes padded rows, fills the two header
 * objects and writes them little-endian with the static helpers. After an optional palette from
 * createPalette, it reads one pixel row at a time from the bottom up and hands it to convertRow,
 * which packs it into that format's bytes. The row buffers are instance fields reused across rows
 * and across calls on the same writer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import cn.norvavio.moffice.service.doc.PictureFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BmpWriter
{
    public static int bitsPerByte = 8;

    /**
     * Stores the 32-bit value least significant byte first at offset..offset+3, the byte order BMP
     * header fields use; e.g. 54 becomes 36 00 00 00.
     */
    private static void writeIntLE(int value, byte[] buf, int offset)
    {
        buf[offset] = (byte)(value >> 0 & 0xff);
        buf[offset + 1] = (byte)(value >> 8 & 0xff);
        buf[offset + 2] = (byte)(value >> 16 & 0xff);
        buf[offset + 3] = (byte)(value >> 24 & 0xff);
    }

    /**
     * Two-byte form of the same little-endian layout, used for the short header fields.
     */
    private static void writeShortLE(short value, byte[] buf, int offset)
    {
        buf[offset] = (byte)(value >> 0 & 0xff);
        buf[offset + 1] = (byte)(value >> 8 & 0xff);
    }

    /**
     * Same byte layout as writeIntLE; createPalette uses it to emit each four-byte palette entry.
     */
    private static void writeDwordLE(int value, byte[] buf, int offset)
    {
        buf[offset] = (byte)(value >> 0 & 0xff);
        buf[offset + 1] = (byte)(value >> 8 & 0xff);
        buf[offset + 2] = (byte)(value >> 16 & 0xff);
        buf[offset + 3] = (byte)(value >> 24 & 0xff);
    }
    /**
     * Holds one row of ARGB pixels from Bitmap.getPixels; kept between rows and only reallocated
     * when the width changes.
     */
    private int[] rowPixels = null;

    /**
     * Output buffer returned by convertRow; the caller writes it out before the next row
     * overwrites it, so the returned array must not be kept.
     */
    private byte[] rowBytes = null;

    /**
     * Packs one row of ARGB ints into BMP pixel bytes without padding, since the caller adds the
     * four-byte alignment. For any other format the previous buffer, possibly null, is returned
     * unchanged.
     */
    private byte[] convertRow(int pixels[], PictureFormat bitmapformat)
    {
        int pixelCount = pixels.length;
        if(bitmapformat == PictureFormat.BMP24 || bitmapformat == PictureFormat.BMP24GRAY)
        {
            if(rowBytes == null || rowBytes.length != pixelCount * 3)
                rowBytes = new byte[pixelCount * 3];
            for(int index = 0; index < pixelCount; index++)
            {
                int pixel = pixels[index];
                // Android ints hold blue in the lowest byte, so taking bytes from low to high
                // yields the blue, green, red order BMP stores.
                rowBytes[index * 3] = (byte)(pixel >> 0 & 0xff);
                rowBytes[index * 3 + 1] = (byte)(pixel >> 8 & 0xff);
                rowBytes[index * 3 + 2] = (byte)(pixel >> 16 & 0xff);
            }

        } else
        if(bitmapformat == PictureFormat.BMP8GRAY)
        {
            if(rowBytes == null || rowBytes.length != pixelCount)
                rowBytes = new byte[pixelCount];
            for(int index = 0; index < pixelCount; index++)
            {
                int pixel = pixels[index];
                // Plain average of the three channels, which then indexes the 256-entry gray
                // palette; e.g. r=90, g=120, b=150 gives 120.
                rowBytes[index] = (byte)(((pixel >> 16 & 0xff) + (pixel >> 8 & 0xff) + (pixel >> 0 & 0xff)) / 3);
            }

        } else
        if(bitmapformat == PictureFormat.BMP1)
        {
            // Rounds up: 10 pixels need 10/8 = 1 byte plus one more for the 2 leftover pixels.
            int byteCount = pixelCount / bitsPerByte;
            if(pixelCount % bitsPerByte > 0)
                byteCount++;
            if(rowBytes == null || rowBytes.length != byteCount)
                rowBytes = new byte[byteCount];
            for(int byteIndex = 0; byteIndex < byteCount; byteIndex++)
            {
                // Only the final byte can hold fewer than 8 pixels; with 10 pixels byte 1 gets 2,
                // and its low six bits stay zero.
                int bitsInByte = pixels.length - byteIndex * bitsPerByte;
                if(bitsInByte >= bitsPerByte)
                    bitsInByte = bitsPerByte;
                byte packed = 0;
                for(int bit = 0; bit < bitsInByte; bit++)
                {
                    int pixel = pixels[byteIndex * bitsPerByte + bit];
                    // A channel sum of at most 700 maps to palette entry 0 and anything brighter
                    // to entry 1; e.g. 255+255+190 = 700 still gives 0.
                    byte bitValue = (byte)((pixel >> 16 & 0xff) + (pixel >> 8 & 0xff) + (pixel >> 0 & 0xff) <= 700 ? 0 : 1);
                    
                    // most significant bit holds the leftmost pixel
                    packed |= (byte)((bitValue << 7 - bit) & 0xff);
                }

                rowBytes[byteIndex] = packed;
            }

        }
        return rowBytes;
    }

    
    /**
     * Builds a BMP colour table of four bytes per entry. Any count other than 2 or 256 returns an
     * all-zero table of that size.
     */
    private static byte[] createPalette(int colorCount)
    {
        byte buf[] = new byte[colorCount * 4];
        switch(colorCount)
        {
        case 2:
            // Entry 0 is all zero and entry 1 has its three colour bytes set to 0xff, matching the
            // 0 and 1 bits convertRow produces.
            writeDwordLE(0, buf, 0);
            writeDwordLE(16777215, buf, 4);
            break;

        case 256: 
            for(int index = 0; index < colorCount; index++)
            {
                // Entry i has i in each of its three colour bytes and a zero fourth byte, so the
                // gray level equals the stored pixel byte.
                int gray = (index << 16) + (index << 8) + index;
                writeDwordLE(gray, buf, index * 4);
            }

            break;
        }
        return buf;
    }

    /**
     * Header contents are computed in memory before the file is opened; FileOutputStream creates
     * or overwrites the file at path.
     */
    public final boolean saveAsBmp(Bitmap bitmap, String path,
        PictureFormat bitmapformat)
    {
        boolean ret = false;
        Bitmap bmp = bitmap;
        if (bitmapformat == PictureFormat.BMP24GRAY
                || bitmapformat == PictureFormat.BMP8GRAY
                || bitmapformat == PictureFormat.BMP1)
        {
            // For the gray and 1-bit formats the source is drawn into a new RGB_565 bitmap through
            // a ColorMatrix with saturation 0, so convertRow sees desaturated pixels; BMP24 reads
            // the source pixels directly.
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bmp);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0f);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            c.drawBitmap(bitmap, 0, 0, paint);
        }
        // BMP24 and BMP24GRAY keep this default of 24 bits per pixel.
        int bitsPerPixel = 24;
        
        switch(bitmapformat)
        {
        case BMP1:
            bitsPerPixel = 1;
            break;

        case BMP8GRAY:
            bitsPerPixel = 8;
            break;
            
        }
        // Row size in bytes is rounded up, then padded to a multiple of four as BMP rows require;
        // width 10 at 24 bits gives 30 bytes, over 2, fillBytes 2, rows of 32, while at 1 bit it
        // gives 2 bytes padded to 4.
        int rowBytes = bmp.getWidth() * bitsPerPixel / bitsPerByte;
        if (bmp.getWidth() * bitsPerPixel % bitsPerByte > 0)
        {
            rowBytes += 1;
        }
        int fillBytes = 0;
        int over = rowBytes % 4;
        if (over > 0)
        {
            fillBytes = 4 - over;
            rowBytes += fillBytes;
        }
        int totalImageDataSize = rowBytes * bmp.getHeight();
        byte[] zeroBytes = new byte[1];
        // Palette bytes are 2 entries of 4 bytes for BMP1, 256 entries of 4 bytes for BMP8GRAY,
        // and none otherwise.
        int paletteSize = 0;
        switch(bitmapformat)
        {
        case BMP1:
            paletteSize = 8;
            break;

        case BMP8GRAY:
            paletteSize = 1024;
            break;
        }

        totalImageDataSize += paletteSize;
        BitmapFileHeader bmpHeader = new BitmapFileHeader();

        // 54 is the 14-byte file header plus the 40-byte info header; pixel data starts right
        // after them and the palette.
        bmpHeader.bfSize = 54 + totalImageDataSize;
        bmpHeader.bfOffBits = 54 + paletteSize;

        BitmapInfoHeader bitmapinfo = new BitmapInfoHeader();

        bitmapinfo.biSize = 40;
        bitmapinfo.biWidth = bmp.getWidth();
        // A positive height tells readers the rows are stored bottom-up, matching the order of the
        // write loop.
        bitmapinfo.biHeight = bmp.getHeight();
        bitmapinfo.biBitCount = (short)bitsPerPixel;
        bitmapinfo.biSizeImage = totalImageDataSize;

        byte[] bmpHeaderBuf = new byte[14];
        
        // Field order and offsets follow the 14-byte BMP file header layout, with bfType carrying
        // the file signature.
        writeShortLE(bmpHeader.bfType, bmpHeaderBuf, 0);
        writeIntLE(bmpHeader.bfSize, bmpHeaderBuf, 2);
        writeShortLE(bmpHeader.bfReserved1, bmpHeaderBuf, 6);
        writeShortLE(bmpHeader.bfReserved2, bmpHeaderBuf, 8);
        writeIntLE(bmpHeader.bfOffBits, bmpHeaderBuf, 10);

        byte[] bitmapinfoBuf = new byte[40];
        
        // The 40-byte info header; a compression value of 0 means uncompressed rows.
        writeIntLE(bitmapinfo.biSize, bitmapinfoBuf, 0);
        writeIntLE(bitmapinfo.biWidth, bitmapinfoBuf, 4);
        writeIntLE(bitmapinfo.biHeight, bitmapinfoBuf, 8);
        writeShortLE(bitmapinfo.biPlanes, bitmapinfoBuf, 12);
        writeShortLE(bitmapinfo.biBitCount, bitmapinfoBuf, 14);
        writeIntLE(bitmapinfo.biCompression, bitmapinfoBuf, 16);
        writeIntLE(bitmapinfo.biSizeImage, bitmapinfoBuf, 20);
        writeIntLE(bitmapinfo.biXPelsPerMeter, bitmapinfoBuf, 24);
        writeIntLE(bitmapinfo.biYPelsPerMeter, bitmapinfoBuf, 28);
        writeIntLE(bitmapinfo.biClrUsed, bitmapinfoBuf, 32);
        writeIntLE(bitmapinfo.biClrImportant, bitmapinfoBuf, 36);

        try
        {

            File f = new File(path);
            FileOutputStream out = new FileOutputStream(f);
            
            out.write(bmpHeaderBuf, 0, bmpHeaderBuf.length);
            out.write(bitmapinfoBuf, 0, bitmapinfoBuf.length);

            int paletteColorCount = 0;
            switch(bitmapformat)
            {
            case BMP1:
                paletteColorCount = 2;
                break;

            case BMP8GRAY:
                paletteColorCount = 256;
                break;
            }
            if(paletteColorCount > 0)
                out.write(createPalette(paletteColorCount));
            // BMP rows are stored bottom-up
            for(int y = bmp.getHeight() - 1; y >= 0; y--)
            {

                // Each row is read, converted and followed by fillBytes single zero bytes, so
                // every written row matches the padded rowBytes used in the header sizes.
                int width = bmp.getWidth();
                if(rowPixels == null || rowPixels.length != width)
                    rowPixels = new int[width];
                bmp.getPixels(rowPixels, 0, width, 0, y, width, 1);
                out.write(convertRow(rowPixels, bitmapformat));
                for(int p = 0; p < fillBytes; p++)
                    out.write(zeroBytes);

            }

            out.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        ret = true;
        return ret;
    }


    /**
     * Mutable holder for the file header fields; the constructor presets the signature and zeros
     * the rest, and saveAsBmp fills in size and data offset.
     */
    public final class BitmapFileHeader
    {

        public BitmapFileHeader()
        {
            bfType = 19778;
            bfSize = 0;
            bfReserved1 = 0;
            bfReserved2 = 0;
            bfOffBits = 0;
        }

        short bfType;
        int bfSize;
        short bfReserved1;
        short bfReserved2;
        int bfOffBits;
    }


    /**
     * Mutable holder for the 40-byte info header; the constructor sets one plane, no compression
     * and a fixed resolution, and saveAsBmp sets width, height, bit count and image size.
     */
    public final class BitmapInfoHeader
    {

        public BitmapInfoHeader()
        {
            biSize = 40;
            biWidth = 0;
            biHeight = 0;
            biPlanes = 1;
            biBitCount = 1;
            biCompression = 0;
            biSizeImage = 0;
            biXPelsPerMeter = 3780;
            biYPelsPerMeter = 3780;
            biClrUsed = 0;
            biClrImportant = 0;
        }

        int biSize;
        int biWidth;
        int biHeight;
        short biPlanes;
        short biBitCount;
        int biCompression;
        int biSizeImage;
        int biXPelsPerMeter;
        int biYPelsPerMeter;
        int biClrUsed;
        int biClrImportant;
    }


}
