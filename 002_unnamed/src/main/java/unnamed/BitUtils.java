package unnamed;

/**
 * Provides various tools for bitwise operations
 */
public final class BitUtils {
    private static final int[] SHIFT_MASKS = {0x02, 0x0C, 0xF0, 0xFF00, 0xFFFF0000};
    private static final int[] BIT_VALUES = {1, 2, 4, 8, 16};

    /**
     * Provides next power of 2, or N itself when it already is one.
     *
     * @param N the value to round up
     * @return the smallest power of 2 not less than N
     */
    public static final int nextPowerOfTwo(int N) {
        // Smear the highest set bit of N - 1 into all lower bits
        int v = N - 1;
        // Example: N = 5 gives v = 4 (100), smeared to 7 (111), so 8 is returned. N = 8 gives 7,
        // then 8.
        v = v | v >> 1;
        v = v | v >> 2;
        v = v | v >> 4;
        v = v | v >> 8;
        return (v | v >> 16) + 1;
    }
}
