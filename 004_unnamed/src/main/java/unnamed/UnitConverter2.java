/*
 * Static conversions between plain values and a scale on which 100000 stands for the whole.
 */
package unnamed;

public final class UnitConverter2 {
    /**
     * The result is capped at base: with base 200 and value 1, percent 50000 gives 100, while
     * percent 150000 gives 300, which is cut to 200.
     */
    public static int scaleByPercent(int percent, float value, int base) {
        int relativePercent = (int) (base * value * (percent / 100000.0f));
        return relativePercent < base ? relativePercent : base;
    }

    public static int toRelativePercent(int size, float value, int base) {
        return (int) ((((float) size) / (((float) base) * value)) * 100000.0f);
    }

    public static int toPercentAngle(int value) {
        return (int) (100000.0 * value / 21600.0);
    }

    public static int fromPercentAngle(int value) {
        return (int) ((((double) value) * 21600.0) / 100000.0);
    }
}
