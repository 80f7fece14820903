/*
 * Describes pixel formats through bits per pixel and a three-entry palette. The base class answers
 * like the 8-bit format, and Format64 is reached through a shared instance.
 */
package unnamed;

/**
 * 像素
 */
public class PixelFormat {
    public static final boolean fitsIn24Bits(int color) {
        // True only when bits 24 to 31 are clear: 0x00FF0000 passes and 0xFF000000 does not.
        return (color & ~0xffffff) == 0;
    }

    public short getBitsPerPixel() {
        return Format8.index;
    }

    public short[] getPalette() {
        return Format8.ZERO_PALETTE;
    }

    public static final class Format8 extends PixelFormat {
        public static final short index = 8;
        public static final short[] ZERO_PALETTE = new short[]{0, 0, 0};

        @Override
        public final short getBitsPerPixel() {
            return index;
        }

        @Override
        public final short[] getPalette() {
            // Every call, here and in the other two classes, returns the same public array, so a
            // change to its entries is seen by all of them.
            return ZERO_PALETTE;
        }
    }

    public static final class Format64 extends PixelFormat {
        public static final short index = 64;
        private static PixelFormat INSTANCE = new Format64();

        public static PixelFormat getInstance() {
            return INSTANCE;
        }

        @Override
        public final short getBitsPerPixel() {
            return index;
        }

        @Override
        public final short[] getPalette() {
            return Format8.ZERO_PALETTE;
        }
    }
}
