package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Simple statistics of lists of numbers and the spreadsheet's rounding.
 */
public final class DescriptiveStats {

    private DescriptiveStats() {
    }

    /** The arithmetic mean; NaN for an empty list. */
    public static double mean(DoubleList2 values) {
        int n = values.size();
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += values.get(i);
        }
        return sum / n;
    }

    /**
     * Rounds half away from zero to the given number of decimal places (negative places round to
     * tens, hundreds...), as ROUND does: 2.5 gives 3, -2.5 gives -3.
     */
    public static double roundTo(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
