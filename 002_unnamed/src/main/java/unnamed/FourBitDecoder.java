package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

public final class FourBitDecoder extends WmfBitmapDecoder {
    @Override
    final PixelBuffer decodePixels(PictReader reader,
            ImageInfo2 imgInfo, int length,
            int width, int height)
            throws OutOfMemoryError, IOException {
        PixelBuffer retVal = new PixelBuffer(
                width, height, Bitmap.Config.RGB_565);
        retVal.allocate();

        int rowwidth;
        int scan = 32;
        int width4 = width * 4 + scan - 1;
        rowwidth = width4 / scan << 2;

        int[] palette = new int[16];
        for (int i = 0; i < 16; i++) {
            palette[i] = reader.readIntLe();
        }

        int nCount = 0;
        if ( ( width % 2) == 0 ) nCount = width / 2;
        else nCount = (width / 2) + 1;
        int zeroSet = rowwidth - nCount;

        if (imgInfo.kind == 0) {
            for (int y = 1; y <= height; y++) {
                for (int x = 0; x < nCount; x++) {
                    int index1 = reader.readUnsignedByte();
                    int index2 = index1&0xf;
                    index1 = index1>>4;

                    retVal.setPixel(x * 2, height - y,
                            palette[index1]);

                    if ((x == nCount - 1) && (width % 2 != 0)) { break; }

                    retVal.setPixel(x * 2 + 1, height - y,
                            palette[index2]);
                }
                reader.skip(zeroSet);
            }
        } else if (imgInfo.kind == 2) {
            int len = rowwidth * height;
            int pos = 64;
            int scansize = rowwidth;
            byte[] bData = reader.getData();
            int cur = reader.getPosition();
            byte[] image = new byte[len];

            byte[] indexdata = RleDecoder.decodeNibbleRle(bData, cur, length-pos, len,
                                                       scansize, image);

            int[] data = new int[width * height];
            int k = 0;
            for (int row = 1; row <= height; row++) {
                for (int i = 0; i < nCount; i++, k++) {
                    if (k >= indexdata.length) { break; }
                    int target = (height-row)*width + i;
                    int index = indexdata[k]&0xff;
                    if (target >= 0 && target < data.length && index < palette.length) {
                        data[target] = palette[index];
                    }
                }
                k += zeroSet;
            }

            retVal.setColors(data);
        }
        return retVal;
    }
}
