/*
 * Decodes LZW-compressed samples with codes of 9 to 12 bits, then optionally undoes horizontal
 * differencing. decode resets the table, pulls codes through readCode and writes into the caller's
 * out array. A table entry holds no bytes of its own, only the offset and length of an earlier
 * stretch of out, so strings are copied from output already written. The prefix tables are static
 * and shared by every instance, while the bit buffer and positions belong to each instance.
 */
package unnamed;

public final class LzwDecoder {

    private byte input[] = null;
    /**
     * Start of each code's string within out; slots below 256 are not read, because literals are
     * written directly.
     */
    static int prefixOffsets[] = null;
    /**
     * Length of each code's string; slots below 256 are set to 1 when the table is first
     * allocated.
     */
    static int prefixLengths[] = null;

    int outPos;
    byte data[];
    int width;

    int nextCode;
    int codeBits = 9;
    int bitBuffer = 0;
    int bitCount = 0;
    int inOffset;
    int state;

    /**
     * Indexed by codeBits - 9 to keep the low 9 to 12 bits of the buffer.
     */
    int codeMasks[] = {0x01ff, 0x03ff, 0x07ff, 0x0fff};

    int bytesPerSample;
    int predictor;
    int height;

    public LzwDecoder(int width, int predictor, int bytesPerSample) {
        this.width = width;
        this.predictor = predictor;
        this.bytesPerSample = bytesPerSample;
    }

    private void undoPredictor() {
        for (int y = 0; y < height; y++) {
            // Each row is width * bytesPerSample bytes and its first sample stays as is: with
            // width 4 and bytesPerSample 3, row 1 starts at 12 and off begins at 15.
            int off = y * width * bytesPerSample + bytesPerSample;
            for (int i = bytesPerSample; i < width * bytesPerSample; i++) {
                data[off] += data[off - bytesPerSample];
                off += 1;
            }
        }
    }

    private void resetTable() {
        // Allocated once; later resets only rewind nextCode and codeBits, since entries are looked
        // up only below nextCode and those are rewritten after each reset.
        if (prefixOffsets == null && prefixLengths == null) {
            prefixOffsets = new int[4096];
            prefixLengths = new int[4096];
            for (int i = 0; i < 256; i++) {
                prefixLengths[i] = 1;
            }
        }
        // Codes 256 and 257 act as clear and end, so new entries start at 258.
        nextCode = 256 + 2;
        codeBits = 9;
    }

    private int readCode() {
        // Exhausted input is reported as the end code 257, which stops decode.
        if (inOffset >= input.length) {
            return 257;
        }
        bitBuffer = (bitBuffer << 8) | (input[inOffset++] & 0xff);
        bitCount += 8;
        // Leftover bits stay under 8, so at most two new bytes are enough for a 12-bit code.
        if (bitCount < codeBits) {
            if (inOffset >= input.length) {
                return 257;
            }
            bitBuffer = (bitBuffer << 8) | (input[inOffset++] & 0xff);
            bitCount += 8;
        }
        // Takes the oldest unread codeBits bits: at width 9, bytes 0x80 0x40 form 0x8040, and
        // 0x8040 >> 7 is 256, leaving 7 bits.
        int code = (bitBuffer >> (bitCount - codeBits))
                & codeMasks[codeBits - 9];
        bitCount -= codeBits;
        return code;
    }

    public byte[] decode(final byte[] in, final int off, final byte[] out, int h) {

        if (in[off] == 0x00 && in[off + 1] == 0x01) {
            throw new UnsupportedOperationException("TIFFLZWDecoder0");
        }

        int limit = out.length;
        int code, oldCode = -1;

        resetTable();
        input = in;
        height = h;
        data = out;
        inOffset = off;
        state = 0;
        outPos = 0;
        bitBuffer = 0;
        bitCount = 0;

        while (outPos < limit) {

            // Where this code's output begins; the entry added next is placed relative to it.
            int dstStart = outPos;

            code = readCode();

            if (code == 257) {
                break;
            }

            // After a clear, the next code is written as a single byte and becomes oldCode without
            // adding an entry.
            if (code == 256) {

                resetTable();
                code = readCode();
                oldCode = code;
                if (code == 257) {
                    break;
                }
                data[outPos++] = (byte) code;

            } else if (code < nextCode) {

                if (code < 256) {
                    data[outPos++] = (byte) code;
                } else {
                    // Copies an earlier stretch of out, clipped to the space left so the last
                    // string cannot run past out.
                    int len = Math.min(prefixLengths[code], limit - outPos);
                    System.arraycopy(data,
                            prefixOffsets[code],
                            data,
                            outPos,
                            len);
                    outPos += len;
                }

                if (oldCode >= 0 && nextCode < 4096) {
                    // The new entry is oldCode's string plus the first byte of this code's output,
                    // and these bytes are contiguous: it starts prefixLengths[oldCode] bytes
                    // before dstStart and is one byte longer.
                    prefixOffsets[nextCode] = (dstStart - prefixLengths[oldCode]);

                    prefixLengths[nextCode] = (prefixLengths[oldCode] + 1);

                    nextCode++;
                    // Width grows when nextCode reaches 511, 1023 or 2047, one entry before the
                    // current width is full.
                    if (nextCode == 511) {
                        codeBits = 10;
                    } else if (nextCode == 1023) {
                        codeBits = 11;
                    } else if (nextCode == 2047) {
                        codeBits = 12;
                    }
                }
                oldCode = code;

            } else {
                // A code beyond the table must be built from a previous code; without one,
                // decoding stops.
                if (oldCode < 0) {
                    break;
                }
                // The unknown code must be the entry about to be made, so its output is oldCode's
                // string followed by that string's first byte, copied from dstStart.
                if (oldCode < 256) {
                    data[outPos++] = (byte) oldCode;
                } else {
                    int len = Math.min(prefixLengths[oldCode], limit - outPos);
                    System.arraycopy(data,
                            prefixOffsets[oldCode],
                            data,
                            outPos,
                            len);
                    outPos += len;
                }
                if (outPos < limit) {
                    data[outPos++] = data[dstStart];
                }

                if (nextCode < 4096) {
                    prefixOffsets[nextCode] = dstStart;

                    prefixLengths[nextCode] = prefixLengths[oldCode] + 1;
                    nextCode++;
                    if (nextCode == 511) {
                        codeBits = 10;
                    } else if (nextCode == 1023) {
                        codeBits = 11;
                    } else if (nextCode == 2047) {
                        codeBits = 12;
                    }
                }
                oldCode = code;
            }
        }
        // When predictor is 2, out must hold at least h * width * bytesPerSample bytes, because
        // every row is undone.
        if (predictor == 2) {
            undoPredictor();
        }
        return data;
    }
}
