/*
 * Derives chart axis bounds and tick spacing: computeRange pads a data range or anchors it to
 * zero, depending on the signs of its ends. niceStep turns a span into a step of 1, 2, 5 or 10
 * times a power of ten.
 */
package unnamed;

public final class AxisMath {
	
    /**
     * value1 is taken as the low end and value2 as the high end. For 10..100 the span of 90 is
     * more than a sixth of 100, so min is 0, and max is 104.5 when min0Or2 is set. For 90..100 the
     * span is only 10, so min becomes 85.
     */
    public static double[] computeRange(double value1, double value2, boolean min0Or2) {
        double min, max;
        if (value2 >= 0 && value1 >= 0) {
            if (value2 == value1) {
                min = 0;
                max = value2;
            } else {
                if (min0Or2) max = value2 + (value2 - value1) * 0.05;
                else max = value2;

                if (value2 - value1 > value2 * 0.16667) min = 0;
                else min = value1 - (value2 - value1) * 0.5;
            }
        } else if (value2 <= 0 && value1 <= 0) {
            if (value2 == value1) {
                min = value1;
                max = 0;
            } else {
                if (min0Or2) min = value1 + (value1 - value2) * 0.05;
                else min = value1;

                if (value2 - value1 > Math.abs(value1) * 0.16667) max = 0;
                else max = value2 - (value1 - value2) * 0.5;
            }
        } else if (value2 > 0 && value1 < 0) {
            min = value1 + (value1 - value2) * 0.05;
            max = value2 + (value2 - value1) * 0.05;
        } else {
            max = 0;
            min = 0;
        }

        return new double[] {min, max};
    }
    
    /**
     * A tenth of the span is split into a mantissa in [1,10) and a power of ten, and the mantissa
     * is rounded up. A span of 37 gives 3.7, which becomes a step of 5. A zero span returns 0 and
     * a negative one returns NaN.
     */
    public static double niceStep(double max, double min) {

        double log10;
        double fix;
        double log;
        int exponent;
        log10 = (max - min) * 0.1;
        log = Math.log10(log10);
        exponent = (int) Math.floor(log);
        fix = Math.pow(10, -exponent);
        fix = log10 * fix;
        if (fix > 5) {
            fix = 10;
        } else if (fix > 2) {
            fix = 5;
        } else if (fix > 1) {
            fix = 2;
        }
        return fix * Math.pow(10, exponent);
    }
    
}
