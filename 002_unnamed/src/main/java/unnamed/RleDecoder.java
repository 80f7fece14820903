/*
 * Expands run-length data into one output byte per pixel, either from full-byte pixels or from
 * pixels packed two per byte. Both methods read two-byte commands, and a nonzero first byte
 * repeats the second. A zero first byte makes the second an escape: 0 moves to the next row start,
 * 1 ends, 2 moves ahead by a row count and column offset from the next two bytes, and 3 or more
 * copies that many literal pixels. Decoding also stops at the source or output limit, or on any
 * exception, and dst is returned as filled so far.
 */
package unnamed;

public final class RleDecoder {
    public static byte[] decodeByteRle(final byte[] src, final int offset, final int srcLength, final int dstLength, int width, byte[] dst) {

        if (dst == null) {
            dst = new byte[dstLength];
        }

        int srcCount = 0;
        int dstCount = 0;

        int count;

        byte a;
        int b;

        try {
            while (srcCount < srcLength && dstCount < dstLength) {
                count = src[srcCount++ + offset] & 0xFF;

                a = src[srcCount++ + offset];

                if (count != 0) {
                    for (int i = 0; i < count; i++) {
                        dst[dstCount++] = a;
                    }

                } else {
                    b = a & 0xFF;
                    // At a row start, the end-of-line code does nothing; otherwise the position
                    // rounds up to the next row, so width 10 and dstCount 23 give 30.
                    if (b == 0 && (dstCount % width != 0)) {
                        dstCount = dstCount + width - dstCount % width; //拖到下一行，写到行尾
                    } else if (b == 1) {
                        return dst;
                    } else if (b == 2) {
                        count = src[srcCount++ + offset] & 0xFF;
                        a = src[srcCount++ + offset];
                        // Delta bytes 2 then 5 with width 10 move ahead 5 + 2 * 10 = 25 places,
                        // and the skipped pixels keep whatever dst held.
                        dstCount += (a & 0xFF) + width * count; //拖动到向上向右，下一个部分绝对数
                    } else if (b >= 3) {
                        for (int i = 0; i < b; i++) {
                            dst[dstCount++] = src[srcCount++ + offset];
                        }

                        // Literal blocks are padded to an even number of source bytes, so an odd
                        // count skips one byte.
                        if (b % 2 == 1) {
                            srcCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("dstCount=" + dstCount + ";Count=" + srcCount);
        }
        return dst;
    }

    public static byte[] decodeNibbleRle(final byte[] src, final int offset, final int srcLength, final int dstLength, int width, byte[] dst) {
        if (dst == null) {
            dst = new byte[dstLength];
        }

        int srcCount = 0;
        int dstCount = 0;

        int begin;
        int count;

        byte a;
        int b;

        try {
            while (srcCount < srcLength && dstCount < dstLength) {
                count = src[srcCount++ + offset] & 0xFF;
                a = src[srcCount++ + offset];

                if (count != 0) {
                    begin = dstCount;
                    byte low = (byte) (a & 0xF);
                    a = (byte) ((a >> 4) & 0xF);
                    // Run pixels alternate high and low nibble: count 5 with byte 0xAB writes A B
                    // A B here, and the check below adds the final A.
                    for (int i = 0; i + 1 < count; i += 2) {
                        dst[dstCount++] = a;
                        dst[dstCount++] = low;
                    }
                    // 奇数个像素时补写高半字节
                    if (begin + count > dstCount) {
                        dst[dstCount++] = a;
                    }
                } else {
                    b = a & 0xFF;
                    if (b == 0 && (dstCount % width != 0)) {
                        dstCount = dstCount + width - dstCount % width; //拖到下一行，写到行尾
                    } else if (b == 1) {
                        return dst;
                    } else if (b == 2) {
                        count = src[srcCount++ + offset] & 0xFF;
                        a = src[srcCount++ + offset];
                        dstCount += (a & 0xFF) + width * count; //拖动到向上向右，下一个部分绝对数
                    } else if (b >= 3) {
                        for (int i = 0; i < b; i++) {
                            // Each source byte gives two pixels, high nibble first; for an odd
                            // count, only the high nibble of the last byte is used.
                            a = src[srcCount++ + offset];
                            dst[dstCount++] = (byte) ((a >> 4) & 0xF);
                            if (i + 1 < b) {
                                dst[dstCount++] = (byte) (a & 0xF);
                                i++;
                            }
                        }

                        // Pads the block to whole pairs of source bytes: b = 5 has read 3 bytes
                        // and (5 * 4 + 15) / 16 * 2 is 4, so one more is skipped.
                        srcCount += ((b * 4 + 15) / 16 * 2 - ((b + 1) / 2));
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("dstCount=" + dstCount + ";Count=" + srcCount);
        }
        return dst;
    }
}
