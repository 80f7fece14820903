package unnamed;

import java.util.HashMap;

/**
 * Decodes CCITT (fax) compressed bilevel TIFF data into rows of one bit per pixel, a set bit for
 * black, as BilevelDecoder reads them: modified Huffman rows (compression 2, each row byte
 * aligned), T.4 (compression 3, rows after optional EOL codes, one- or two-dimensional by the tag
 * bit when option bit 0 is set) and T.6 (compression 4, two-dimensional against the previous row,
 * the first against an all-white row). Fill order 2 reads the bits of each byte from the lowest.
 */
public final class FaxDecoder {
    private static final String[] WHITE_TERMINATING = { "00110101", "000111", "0111", "1000",
            "1011", "1100", "1110", "1111", "10011", "10100", "00111", "01000", "001000", "000011",
            "110100", "110101", "101010", "101011", "0100111", "0001100", "0001000", "0010111",
            "0000011", "0000100", "0101000", "0101011", "0010011", "0100100", "0011000",
            "00000010", "00000011", "00011010", "00011011", "00010010", "00010011", "00010100",
            "00010101", "00010110", "00010111", "00101000", "00101001", "00101010", "00101011",
            "00101100", "00101101", "00000100", "00000101", "00001010", "00001011", "01010010",
            "01010011", "01010100", "01010101", "00100100", "00100101", "01011000", "01011001",
            "01011010", "01011011", "01001010", "01001011", "00110010", "00110011", "00110100" };

    /** Runs of 64, 128 ... 1728. */
    private static final String[] WHITE_MAKEUP = { "11011", "10010", "010111", "0110111",
            "00110110", "00110111", "01100100", "01100101", "01101000", "01100111", "011001100",
            "011001101", "011010010", "011010011", "011010100", "011010101", "011010110",
            "011010111", "011011000", "011011001", "011011010", "011011011", "010011000",
            "010011001", "010011010", "011000", "010011011" };

    private static final String[] BLACK_TERMINATING = { "0000110111", "010", "11", "10", "011",
            "0011", "0010", "00011", "000101", "000100", "0000100", "0000101", "0000111",
            "00000100", "00000111", "000011000", "0000010111", "0000011000", "0000001000",
            "00001100111", "00001101000", "00001101100", "00000110111", "00000101000",
            "00000010111", "00000011000", "000011001010", "000011001011", "000011001100",
            "000011001101", "000001101000", "000001101001", "000001101010", "000001101011",
            "000011010010", "000011010011", "000011010100", "000011010101", "000011010110",
            "000011010111", "000001101100", "000001101101", "000011011010", "000011011011",
            "000001010100", "000001010101", "000001010110", "000001010111", "000001100100",
            "000001100101", "000001010010", "000001010011", "000000100100", "000000110111",
            "000000111000", "000000100111", "000000101000", "000001011000", "000001011001",
            "000000101011", "000000101100", "000001011010", "000001100110", "000001100111" };

    private static final String[] BLACK_MAKEUP = { "0000001111", "000011001000", "000011001001",
            "000001011011", "000000110011", "000000110100", "000000110101", "0000001101100",
            "0000001101101", "0000001001010", "0000001001011", "0000001001100", "0000001001101",
            "0000001110010", "0000001110011", "0000001110100", "0000001110101", "0000001110110",
            "0000001110111", "0000001010010", "0000001010011", "0000001010100", "0000001010101",
            "0000001011010", "0000001011011", "0000001100100", "0000001100101" };

    /** Runs of 1792, 1856 ... 2560, the same for both colours. */
    private static final String[] EXTENDED_MAKEUP = { "00000001000", "00000001100",
            "00000001101", "000000010010", "000000010011", "000000010100", "000000010101",
            "000000010110", "000000010111", "000000011100", "000000011101", "000000011110",
            "000000011111" };

    private static final HashMap<Integer, Integer> WHITE_CODES = new HashMap<Integer, Integer>();
    private static final HashMap<Integer, Integer> BLACK_CODES = new HashMap<Integer, Integer>();

    static {
        fill(WHITE_CODES, WHITE_TERMINATING, WHITE_MAKEUP);
        fill(BLACK_CODES, BLACK_TERMINATING, BLACK_MAKEUP);
    }

    private static final int MODE_PASS = 0;
    private static final int MODE_HORIZONTAL = 1;
    /** Vertical modes are MODE_VERTICAL + offset, offset -3..3. */
    private static final int MODE_VERTICAL = 10;
    private static final int MODE_EXTENSION = 20;

    private final int fillOrder;
    private final int width;
    private final int height;

    private byte[] data;
    private long bitPos;
    private long bitEnd;

    /** Changing elements of the reference line and of the row being decoded. */
    private int[] refChanges;
    private int refCount;
    private int[] curChanges;
    private int curCount;

    public FaxDecoder(int fillOrder, int width, int height) {
        this.fillOrder = fillOrder;
        this.width = width;
        this.height = height;
        this.refChanges = new int[width + 4];
        this.curChanges = new int[width + 4];
    }

    private static void fill(HashMap<Integer, Integer> map, String[] terminating, String[] makeup) {
        for (int i = 0; i < terminating.length; i++) {
            map.put(key(terminating[i]), i);
        }
        for (int i = 0; i < makeup.length; i++) {
            map.put(key(makeup[i]), 64 * (i + 1));
        }
        for (int i = 0; i < EXTENDED_MAKEUP.length; i++) {
            map.put(key(EXTENDED_MAKEUP[i]), 1792 + 64 * i);
        }
    }

    private static int key(String bits) {
        return (bits.length() << 16) | Integer.parseInt(bits, 2);
    }

    /** Modified Huffman (compression 2): one-dimensional rows, each starting on a byte. */
    public final void decode1D(byte[] out, int dataOffset, byte[] data, int startX, int rows) {
        start(data, dataOffset);
        int bytesPerRow = (width + 7) / 8;
        for (int row = 0; row < rows && hasBits(); row++) {
            curCount = 0;
            if (!decodeRow1D(out, row * bytesPerRow, startX)) {
                return;
            }
            alignToByte();
        }
    }

    /** T.4 (compression 3); t4Options bit 0 is two-dimensional coding, bit 2 fill bits before EOLs. */
    public final void decodeT4(byte[] out, int dataOffset, byte[] data, int startX, int rows, long t4Options) {
        start(data, dataOffset);
        boolean twoDimensional = (t4Options & 1L) != 0;
        int bytesPerRow = (width + 7) / 8;
        resetReference();
        for (int row = 0; row < rows && hasBits(); row++) {
            skipEol();
            boolean oneDimensional = !twoDimensional || readBit() == 1;
            curCount = 0;
            boolean ok = oneDimensional ? decodeRow1D(out, row * bytesPerRow, startX)
                    : decodeRow2D(out, row * bytesPerRow, startX);
            if (!ok) {
                return;
            }
            swapReference();
        }
    }

    /** T.6 (compression 4): every row two-dimensional, the first against an all-white row. */
    public final void decodeT6(byte[] out, int dataOffset, byte[] data, int startX, int rows, long t6Options) {
        start(data, dataOffset);
        int bytesPerRow = (width + 7) / 8;
        resetReference();
        for (int row = 0; row < rows && hasBits(); row++) {
            curCount = 0;
            if (!decodeRow2D(out, row * bytesPerRow, startX)) {
                return;
            }
            swapReference();
        }
    }

    private void start(byte[] data, int dataOffset) {
        this.data = data;
        this.bitPos = 8L * dataOffset;
        this.bitEnd = 8L * data.length;
    }

    private boolean hasBits() {
        return bitPos < bitEnd;
    }

    private int readBit() {
        if (bitPos >= bitEnd) {
            return 0;
        }
        int b = data[(int) (bitPos >>> 3)] & 0xff;
        int shift = (int) (bitPos & 7);
        bitPos++;
        return fillOrder == 2 ? (b >>> shift) & 1 : (b >>> (7 - shift)) & 1;
    }

    private void alignToByte() {
        bitPos = (bitPos + 7) & ~7L;
    }

    /** Skips fill bits and an EOL code (eleven or more zeros, then a one) when one comes next. */
    private void skipEol() {
        long mark = bitPos;
        int zeros = 0;
        while (bitPos < bitEnd && readBit() == 0) {
            zeros++;
        }
        if (zeros < 11) {
            bitPos = mark;
        }
    }

    private void resetReference() {
        refCount = 0;
        refChanges[refCount++] = width;
        refChanges[refCount++] = width;
    }

    private void swapReference() {
        int[] t = refChanges;
        refChanges = curChanges;
        curChanges = t;
        refCount = curCount;
        refChanges[refCount++] = width;
        refChanges[refCount++] = width;
    }

    /** One run of the colour: makeup codes add up until a terminating code; -1 on a bad code. */
    private int readRun(boolean black) {
        HashMap<Integer, Integer> codes = black ? BLACK_CODES : WHITE_CODES;
        int total = 0;
        while (true) {
            int code = 0;
            int run = -1;
            for (int len = 1; len <= 13; len++) {
                code = (code << 1) | readBit();
                Integer value = codes.get((len << 16) | code);
                if (value != null) {
                    run = value;
                    break;
                }
            }
            if (run < 0) {
                return -1;
            }
            total += run;
            if (run < 64) {
                return total;
            }
        }
    }

    private boolean decodeRow1D(byte[] out, int rowOffset, int startX) {
        int a0 = 0;
        boolean black = false;
        while (a0 < width) {
            int run = readRun(black);
            if (run < 0) {
                return false;
            }
            int a1 = Math.min(width, a0 + run);
            if (black) {
                setBits(out, rowOffset, startX + a0, startX + a1);
            }
            a0 = a1;
            addChange(a0);
            black = !black;
        }
        return true;
    }

    private int readMode() {
        if (readBit() == 1) {
            return MODE_VERTICAL;
        }
        if (readBit() == 1) {
            return readBit() == 1 ? MODE_VERTICAL + 1 : MODE_VERTICAL - 1;
        }
        if (readBit() == 1) {
            return MODE_HORIZONTAL;
        }
        if (readBit() == 1) {
            return MODE_PASS;
        }
        if (readBit() == 1) {
            return readBit() == 1 ? MODE_VERTICAL + 2 : MODE_VERTICAL - 2;
        }
        if (readBit() == 1) {
            return readBit() == 1 ? MODE_VERTICAL + 3 : MODE_VERTICAL - 3;
        }
        return MODE_EXTENSION;
    }

    private boolean decodeRow2D(byte[] out, int rowOffset, int startX) {
        int a0 = -1;
        boolean black = false;
        while (a0 < width) {
            // b1: the first changing element of the reference line right of a0 whose colour is
            // the opposite of a0's; changes at even indices start black runs.
            int start = Math.max(a0, 0);
            int refIndex = 0;
            while (refIndex < refCount && (refChanges[refIndex] <= a0 || ((refIndex & 1) == 1) != black)) {
                refIndex++;
            }
            int b1 = refIndex < refCount ? refChanges[refIndex] : width;
            int b2 = refIndex + 1 < refCount ? refChanges[refIndex + 1] : width;
            int mode = readMode();
            if (mode == MODE_PASS) {
                if (black) {
                    setBits(out, rowOffset, startX + start, startX + b2);
                }
                a0 = b2;
            } else if (mode == MODE_HORIZONTAL) {
                int run1 = readRun(black);
                int run2 = readRun(!black);
                if (run1 < 0 || run2 < 0) {
                    return false;
                }
                int a1 = Math.min(width, start + run1);
                int a2 = Math.min(width, a1 + run2);
                setBits(out, rowOffset, startX + (black ? start : a1), startX + (black ? a1 : a2));
                addChange(a1);
                addChange(a2);
                a0 = a2;
            } else if (mode >= MODE_VERTICAL - 3 && mode <= MODE_VERTICAL + 3) {
                int a1 = Math.max(0, Math.min(width, b1 + mode - MODE_VERTICAL));
                if (black) {
                    setBits(out, rowOffset, startX + start, startX + a1);
                }
                addChange(a1);
                a0 = a1;
                black = !black;
            } else {
                return false;
            }
        }
        return true;
    }

    private void addChange(int position) {
        if (curCount < curChanges.length - 2) {
            curChanges[curCount++] = position;
        }
    }

    /** Sets the bits of pixels from to to (exclusive) of the row at rowOffset. */
    private static void setBits(byte[] out, int rowOffset, int from, int to) {
        for (int x = from; x < to; x++) {
            int index = rowOffset + (x >> 3);
            if (index >= out.length) {
                return;
            }
            out[index] |= (byte) (0x80 >>> (x & 7));
        }
    }
}
