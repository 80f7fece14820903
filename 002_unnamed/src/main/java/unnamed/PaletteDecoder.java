package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;

/**
 * Palette 포맷의 변환 객체
 *
 * WmfBitmapDecoder를 상속 받으며 byte[]을 palette 포맷으로 변경한다.
 *
 * @see WmfBitmapDecoder
 */
public final class PaletteDecoder extends WmfBitmapDecoder {
    /**
     * Palette 포맷을 decode한다.
     *
     */
    @Override
    final PixelBuffer decodePixels(PictReader reader, ImageInfo2 imgInfo, int length,
            int width, int height) throws OutOfMemoryError, IOException {
        PixelBuffer image = null;

        int nCount = imgInfo.getColorCount();
        if (nCount > 256) {
            return image;
        }

        int[] palette = new int[256];
        for (int i = 0; i < nCount; i++) {
            int bBlue = reader.readUnsignedByte();
            int bGreen = reader.readUnsignedByte();
            int bRed = reader.readUnsignedByte();
            reader.skip(1);

            palette[i] = Color.rgb(bRed, bGreen, bBlue);
        }

        int rowwidth;
        int scan = 32;
        int align = width * 8 + scan - 1;
        rowwidth = align / scan << 2;
        int zeroSet = rowwidth - width;

        byte[] data = new byte[rowwidth * height];
        switch (imgInfo.kind) {
            case 0:
                reader.readBytesInto(data, Math.min(length - nCount * 4, data.length));
                break;

            case 1:
                RleDecoder.decodeByteRle(reader.getData(), reader.getPosition() + 1,
                        length-nCount*4, rowwidth * height, rowwidth, data);
                reader.skip(length-nCount*4);
                break;
        }

        image = new PixelBuffer(width, height, Bitmap.Config.RGB_565);

        int k = 0;
        int[] colordata   = new int[data.length];
        for (int y = 1; y <= height; y++) {
            for (int x = 0; x < width; x++, k++) {
                colordata[(height - y) * width + x] =
                    palette[(data[k]&0xff)];
            }
            k += zeroSet;
        }

        image.setColors(colordata);

        return image;
    }
}
