package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;

/**
 * 4444 decoder 객체
 *
 * WmfBitmapDecoder를 상속 받으며 decode 시에 4444로 변경한다.
 *
 * @see WmfBitmapDecoder
 */
public final class Rgba4444Decoder extends WmfBitmapDecoder {

    /**
     * 4444 color format을 decode한다.
     *
     */
    @Override
    final PixelBuffer decodePixels(PictReader reader,
            ImageInfo2 imgInfo, int length,
            int width, int height)
            throws OutOfMemoryError, IOException {

        if (imgInfo.kind == 0) {
            if (width * height != (length / 4) ) {
                width = (length / 4) / height;
            }

            PixelBuffer image = new PixelBuffer(
                    width, height, Bitmap.Config.ARGB_4444);

            int[] data = reader.readIntArrayAlt((length / 4));
            int alphaValue = imgInfo.getTransparency();
            int skipWidth = 0;
            int itcount = 0;
            boolean transfer = imgInfo.isFlagSet();
            int alpha = 0;
            alpha = alphaValue;

            int[] itdata = new int[data.length];
            for (int nRow = 1; nRow <= height; nRow++) {
                if (itcount >= itdata.length) { break; }
                skipWidth = (height - nRow) * width;

                for (int nCol = 0; nCol < width; nCol++, itcount++) {
                    if (itcount >= itdata.length) { break; }
                    int txData = data[itcount];
                    int nAlpha;

                    if (transfer) {
                        nAlpha = txData&0xff000000;
                        nAlpha = nAlpha>>24;

                        // sign-extended alpha back to 0..255
                        if (nAlpha < 0) {
                            nAlpha += 256;
                        }
                        if (alpha != 255) {
                            nAlpha = (nAlpha * alpha/255);
                        }
                    } else {
                        nAlpha = alpha;
                    }

                    itdata[skipWidth + nCol] = (nAlpha << 24) | (txData&0xffffff);
                }
            }
            image.setColors(itdata);
            return image;
        } else if (imgInfo.kind == 3) {
            PixelBuffer image = new PixelBuffer(
                    width, height, Bitmap.Config.ARGB_4444);
            int[] buf  = new int[width * height];

            for (int nRow = 1; nRow <= height; nRow++) {
                for (int nCol = 1; nCol <= width; nCol++) {
                    int bBlue = reader.readUnsignedByte();
                    int bGreen = reader.readUnsignedByte();
                    int bRed = reader.readUnsignedByte();
                    int bAlpha = reader.readUnsignedByte();

                    int color = 0;
                    color = Color.argb(bAlpha,bRed,bGreen,bBlue);
                    // color를 bitmap에다가 매핑함
                    buf[((nCol - 1) + (height - nRow) * width)] = color;
                }
            }
            image.setColors(buf);
            return image;
        }
        return null;
    }
}
