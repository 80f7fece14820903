/*
 * Packs and reads bit fields inside an int. A field is described by one descriptor int made by
 * pack, whose bits 0 to 5 hold the lowest bit of the field and bits 6 to 11 its highest bit,
 * inclusive; setField and getField take that descriptor as their offset argument.
 */
package unnamed;

public final class BitFields {
    private static final int[] POWERS_OF_TWO = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384,
            32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432, 67108864,
            134217728, 268435456, 536870912, 1073741824, Integer.MIN_VALUE};
    /**
     * 63, the six-bit mask used to split a descriptor into its two parts.
     */
    private static final int LOW_MASK = (POWERS_OF_TWO[6] - 1);

    /**
     * The second argument becomes the highest bit of the field, not a count, and must stay below
     * 31 because rangeMask reads POWERS_OF_TWO at that index plus one. Example: pack(4, 7) gives
     * (7 << 6) | 4 = 452, a field covering bits 4 to 7.
     */
    public static final int pack(int offset, int size) {
        if (size < 31) {
            return ((LOW_MASK & size) << 6) | (LOW_MASK & offset);
        }
        throw new IllegalArgumentException("能设置的最大位是第30位, error bit " + size);
    }

    public static final int setField(int field, int offset, int value) {
        int off = LOW_MASK & offset;
        int len = getFieldSize(offset);
        // Clears the field's bits, then ORs in value shifted to the field; bits of value that land
        // outside the range are dropped by the mask.
        return (~rangeMask(off, len)) & field | (rangeMask(off, len) & (value << off));
    }

    private static int getFieldSize(int field) {
        return (field >>> 6) & LOW_MASK;
    }

    /**
     * bit must be 0 to 31; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final int setFlag(int field, int bit, boolean flag) {
        if (flag) {
            return POWERS_OF_TWO[bit] | field;
        }
        return (~POWERS_OF_TWO[bit]) & field;
    }

    public static final boolean getFlag(int flag, int pos) {
        return (POWERS_OF_TWO[pos] & flag) != 0;
    }

    public static final int getField(int field, int offset) {
        int off = LOW_MASK & offset;
        return (rangeMask(off, getFieldSize(offset)) & field) >>> off;
    }

    /**
     * Bits a through b inclusive: for a = 4 and b = 7 this is 256 - 16 = 240.
     */
    private static final int rangeMask(int a, int b) {
        return POWERS_OF_TWO[b + 1] - POWERS_OF_TWO[a];
    }
}
