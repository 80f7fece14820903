/*
 * Decompresses raster bytes into the static stripData buffer, then unpacks its packed samples for
 * subclasses. decodeStrips or decodeTile must run first. They pick a decompressor from
 * config.compression and fill stripData. unpackSamples and unpackBits then read that buffer bit by
 * bit. Subclasses implement decodeRow to turn the unpacked samples of a tile into pixels.
 * stripData and rowBuffer are static, so every decoder instance shares them until free() clears
 * them.
 */
package unnamed;

import android.util.Log;

import java.util.zip.DataFormatException;

/**
 * A base class for image data decoder.
 */
public abstract class BaseDecoder {

    /** A buffer with the stripData. */
    public static byte stripData[] = null;
    /** A buffer used in decompression. */
    public static byte rowBuffer[] = null;

    /**
     * Image settings read by each step: compression code, the LZW, fax and inflate helpers, tile
     * height, bits per sample, band count and planar flag.
     */
    protected TiffImage config = null;

    /**
     * The subclasses here read the samples already decoded into stripData and write ARGB pixels
     * into Tile2.intBuffer.
     */
    public abstract void decodeRow(Tile2 tile);

    public BaseDecoder(TiffImage config) {
        super();
        this.config = config;
        // Clearing stripData makes the next decode allocate a buffer at the size it needs instead
        // of reusing one sized for an earlier image. In decodeStrips a null stripData also
        // reallocates rowBuffer.
        stripData = null;
    }

    /** Performs some inflate decompression. */
    private void inflateRow(byte[] data, int off, byte[] buffer) {
        // Input runs from off to the end of data, but inflate writes at most buffer.length bytes,
        // so bytes past what fills buffer are not used.
        config.inflater.setInput(data, off, data.length - off);
        try {
            config.inflater.inflate(buffer, 0, buffer.length);
        } catch (DataFormatException dfe) {
            // Rethrown unchecked, so the decode methods need no throws clause.
            throw new RuntimeException("TIFFImage17: " + dfe.getMessage());
        }
        // Resetting lets the next strip or tile start a new zlib stream on the same shared
        // inflater.
        config.inflater.reset();
    }

    /** Copies up to {@code length} bytes, limited to the bytes present in both arrays. */
    private static void copyRange(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        // Start positions outside either array copy nothing rather than throw.
        if (srcPos < 0 || destPos < 0 || srcPos >= src.length || destPos >= dest.length) {
            return;
        }
        // Example: src of length 10, srcPos 8 and length 5 give n = min(5, 2, room in dest) = 2
        // bytes.
        int n = Math.min(length, Math.min(src.length - srcPos, dest.length - destPos));
        if (n > 0) {
            System.arraycopy(src, srcPos, dest, destPos, n);
        }
    }

    /** Frees buffers used in decoders instances. */
    public static void free() {
        stripData = null;
        rowBuffer = null;
    }

    /** Decodes strips raster data. */
    public final void decodeStrips(byte[] data, int[] offset, int stripsPerImage, int stripSize) {
        // Buffers are allocated once and then reused by every later call and decoder until free()
        // or a constructor clears stripData.
        if (stripData == null || rowBuffer == null) {
            stripData = new byte[stripSize];
            rowBuffer = new byte[stripSize / stripsPerImage];
        }
        // Example: stripSize 1200 over 4 strips gives rowSize 300, so strip i lands at stripData[i
        // * 300].
        int rowSize = stripSize / stripsPerImage;
        // Bounded by offset.length so a short offset table never indexes past its end.
        int strips = Math.min(stripsPerImage, offset.length);
        // A compression code other than the four below leaves stripData as it was.
        switch (config.compression) {
            case 1: // NONE
                for (int i = 0; i < strips; i++) {
                    copyRange(data, offset[i], stripData, i * rowSize, rowSize);
                }
                break;
            case 5: // LZW
                for (int i = 0; i < strips; i++) {
                    // Each strip decodes into rowBuffer first and then only rowSize bytes are
                    // copied to the strip's slot.
                    config.lzwDecoder.decode(data, offset[i], rowBuffer, config.tileHeight);
                    copyRange(rowBuffer, 0, stripData, i * rowSize, rowSize);
                }
                break;
            case 32773: // PackBits
                for (int i = 0; i < strips; i++) {
                    PackBitsDecoder.unpack(data, offset[i], rowSize, rowBuffer);
                    copyRange(rowBuffer, 0, stripData, i * rowSize, rowSize);
                }
                break;
            case 32946: // Zlib
                for (int i = 0; i < strips; i++) {
                    inflateRow(data, offset[i], rowBuffer);
                    copyRange(rowBuffer, 0, stripData, i * rowSize, rowSize);
                }
                break;
        } // end of switch (...)
    }

    /**
     * Decodes a chunk of raster data according to the compression scheme. */
    public final void decodeTile(byte[] data, int tileOffset, int tileCount, int tileSize) {
        // Allocated only when null, so a buffer left from an earlier call is reused at its old
        // size.
        if (stripData == null) {
            stripData = new byte[tileSize];
        }
        switch (config.compression) {
            case 1:
                copyRange(data, tileOffset, stripData, 0, tileCount);
                break;

            case 2:
                // Codes 2, 3 and 4 go to the fax decoder's 1D, T4 and T6 routines, which write
                // straight into stripData.
                config.faxDecoder.decode1D(stripData, tileOffset, data, 0, config.tileHeight);
                break;

            case 3:
                config.faxDecoder.decodeT4(stripData, tileOffset, data, 0, config.tileHeight, config.t4Options);
                break;

            case 4:
                config.faxDecoder.decodeT6(stripData, tileOffset, data, 0, config.tileHeight, config.t6Options);
                break;

            case 5:
                config.lzwDecoder.decode(data, tileOffset, stripData, config.tileHeight);
                break;

            case 6:
            case 7:
                Log.w("Compression", "NotDefined");
                // Codes 6 and 7, and 34676 and 34677 below, are logged and rejected with an
                // exception.
                throw new RuntimeException("CompressionNotDefined1"); // no decompression here
            // Codes 32946 and 8 share the same inflate path.
            case 32946:
            case 8:
                inflateRow(data, tileOffset, stripData);
                break;
            case 32773:
                PackBitsDecoder.unpack(data, tileOffset, tileSize, stripData);
                break;
            case 34676:
            case 34677:
                Log.w("Compression", "NotDefined");
                throw new RuntimeException("CompressionNotDefined2"); // no decompression here
            default:
                Log.w("Compression", "NotFounded");
                throw new RuntimeException("CompressionNotFounded"); // no decompression here
        } // end of switch (...)
    } // end of decodeTile(...)

    /** Gets the specified row of an image into a block of integers, in network order, with variable bit length */
    public final int[] unpackSamples(int[] pixels, int xmax) {
        // Bits are collected in bitAccepted, with bitRest counting how many are pending. Example
        // with 4-bit samples and byte 0xAB: the first sample is 0xAB >> 4 = 0xA, then 0xA0 is
        // subtracted to leave 0x0B, and the next sample is 0xB.
        int count = 0;
        int bitRest = 0;
        int bitAccepted = 0;
        int stripLength = stripData.length;
        int bitsPerSample = config.bitsPerSample;

        if (pixels == null) {
            // Sized for every sample the buffer could hold, e.g. 100 bytes at 4 bits give 200
            // entries.
            pixels = new int[stripLength * 8 / bitsPerSample];
        }
        for (int i = 0; i < stripLength; i++) {
            bitAccepted = (bitAccepted << 8) + (stripData[i] & 0xff);
            bitRest += 8;
            while (bitRest >= bitsPerSample) {
                // Takes the top bitsPerSample pending bits without scaling, so values stay at
                // their stored bit depth.
                int next3 = bitAccepted >> (bitRest - bitsPerSample);
                pixels[count++] = next3;
                int small = next3 << (bitRest - bitsPerSample);
                bitAccepted -= small;
                bitRest -= bitsPerSample;
                // each row starts on a fresh byte
                boolean pixelEnd = (count % (xmax * config.numBands) == 0);
                // Example: xmax 3, one band, 4-bit samples. After three samples the 4 bits still
                // pending in the second byte are dropped.
                if (pixelEnd) {
                    bitRest = 0;
                    bitAccepted = 0;
                }
            }
        }
        return pixels;
    }

    /** Gets the specified row of an image into a byte buffer. */
    public final byte[] unpackBits(byte[] buffer, int xmax) {
        int bitsPerSample = config.bitsPerSample;
        int stripLength = stripData.length;

        // At 8 bits the method returns the shared stripData array itself and ignores buffer.
        if (bitsPerSample == 8) { // 8-bit samples need no unpacking
            return stripData;
        }

        int count = 0;
        int bitRest = 0;
        int bitAccepted = 0;

        if (buffer == null) {
            // One output byte per sample, e.g. 100 bytes at 4 bits give 200 entries.
            buffer = new byte[stripLength * 8 / bitsPerSample];
        }

        for (int i = 0; i < stripLength; i++) {
            bitAccepted = (bitAccepted << 8) + (stripData[i] & 0xff);
            bitRest += 8;
            while (bitRest >= bitsPerSample) {
                int next3 = bitAccepted >> (bitRest - bitsPerSample);
                int scaled = next3;
                // Samples are scaled to 8 bits: a 4-bit 0xA becomes 0xA0 and a 16-bit 0x1234
                // becomes 0x12.
                if (bitsPerSample > 8) {
                    scaled >>= (bitsPerSample - 8);
                } else if (bitsPerSample < 8) {
                    scaled <<= (8 - bitsPerSample);
                }
                buffer[count++] = (byte) scaled;

                bitAccepted -= next3 << (bitRest - bitsPerSample);
                bitRest -= bitsPerSample;
                // In planar data each plane holds one sample per pixel, so a row ends after xmax
                // samples.
                int numBands = config.planar ? 1 : config.numBands;
                boolean pixelEnd = (count % (xmax * numBands) == 0);
                if (pixelEnd) {
                    bitRest = 0;
                    bitAccepted = 0;
                }
            } // end of while (bitRest >= bits)
        }
        return buffer;
    }
}
