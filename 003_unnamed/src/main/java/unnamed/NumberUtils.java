package unnamed;

/**
 * Reads the 16.16 fixed-point values of shape properties (opacity, angles, positions, text size).
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The 16.16 fixed-point value as a float: 65536 gives 1.0, 2359296 (36 << 16) gives 36.0. */
    public static float fixedToFloat(int fixed) {
        return fixed / 65536.0f;
    }
}
