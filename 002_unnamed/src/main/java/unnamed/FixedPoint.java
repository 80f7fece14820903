package unnamed;

/**
 * Fixed Point. 基本整数部分的特性, 小数是 precision 标识的精度 / 10的 precision 次方.
 *
 */
public final class FixedPoint {
    /** integral part, signed. */
    private short integerPart;
    /**
     * Unsigned 16-bit value, 0 to 65535; every constructor rejects anything larger.
     */
    private int fraction;
    /**
     * Number of fraction digits printed by toString, 0 to 5.
     */
    private int precision;
    /**
     * Kept apart from integerPart so a value such as "-0.5" keeps its sign when the integral part
     * is 0.
     */
    private boolean negative;

    /**
     * Constructor.
     *
     * @param fixedInteger the fixed point integer. the high 16 bits are the integral part,
     *            the low 16 bits the fractional part.
     */
    public FixedPoint(int fixedInteger) {
        // The shift is arithmetic and the cast to short keeps the sign, e.g. 0x00018000 gives
        // integral 1 and fraction 32768.
        this((short) ((fixedInteger & 0xFFFF0000) >> 16), fixedInteger & 0x0000FFFF);
    }

    /**
     * Constructor.
     *
     * @param value the string value of fixed point number.
     */
    public FixedPoint(String value) {
        // the position of the point in the digits; the length when there is no point.
        int trueP = value.length();
        StringBuilder originValueBuilder = new StringBuilder();

        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if ('.' == c) {
                trueP = originValueBuilder.length();
            } else {
                originValueBuilder.append(c);
            }

        }

        // Dots are stripped and real is the digit count after the last dot, e.g. "12.5" parses
        // "125" with real 1. With no dot, real is 0.
        parse(originValueBuilder.toString(), originValueBuilder.length() - trueP);
    }

    /**
     * Constructor.
     *
     * @param rawValue the integer part plus the fractional part.
     *            for example: raw value 3125 means 0.3125.
     * @param real the real precision. the number of digits after point.
     */
    public FixedPoint(String rawValue, int real) {
        parse(rawValue, real);
    }

    /**
     * Constructor. Build a fixed point by the specified integral part and fractional part.
     * Eg: integralPart 3, fraction 5 represent 3.00005.
     *
     * @param integralPart the integral part.
     * @param fraction the fractional part.
     */
    public FixedPoint(short integralPart, int fraction) {
        this.integerPart = integralPart;
        this.negative = integralPart < 0;
        if ((fraction & 0xFFFF0000) != 0) {
            throw new NumberFormatException(
                    "The fractional part in the val String is greater "
                    + "than the max value of unsigned short.");
        }
        this.fraction = (fraction) & 0x0FFFF;
        this.precision = 5;
    }

    /**
     * Parse string.
     *
     * @param rawValue the raw value.
     * @param real the real precision, from 0 to 5.
     */
    private void parse(String rawValue, int real) {
        int trueP = real;
        if (trueP < 0 || trueP > 5) {
            throw new NumberFormatException("The min and max precision are 0 and 5");
        }

        int integralLength = rawValue.length() - trueP;
        if (integralLength > 0) {
            if (rawValue.charAt(0) == '-') {
                negative = true;
            }

            // Leading zeros are not counted, so "000012" passes. Short.valueOf still throws beyond
            // -32768..32767.
            int maxDigitsCount = integralLength - (negative ? 1 : 0);
            int realDigitsCount = maxDigitsCount;
            for (int i = 0; i < maxDigitsCount; i++) {
                char digit = rawValue.charAt(i + (negative ? 1 : 0));
                if (digit != '0') {
                    break;
                }
                realDigitsCount--;
            }

            if (realDigitsCount > 5) {
                throw new NumberFormatException(
                        "The max length of integral part is 5");
            }
        }

        String integralPartString = "0";
        String decimalPartString = rawValue;
        if (integralLength > 0) {
            // A lone "-" before the fraction, as in "-.5", becomes integral 0 with negative set.
            if (integralLength == 1 && negative) {
                integralPartString = "0";
            } else {
                integralPartString = rawValue.substring(0, integralLength);
            }

            decimalPartString = rawValue.substring(integralLength);
        }

        integerPart = Short.valueOf(integralPartString);

        precision = trueP;
        StringBuilder buffer = new StringBuilder(decimalPartString);
        // The fraction is padded to five digits, e.g. ".5" becomes 50000. Because of that padding,
        // ".7" (70000) overflows 16 bits and is rejected.
        for (int i = 0; i < 5 - trueP; i++) {
            buffer.append('0');
        }
        fraction = Integer.valueOf(buffer.toString());
        if ((fraction & 0xFFFF0000) != 0) {
            throw new NumberFormatException(
                    "The fractional part in the val String is greater "
                    + "than the max value of unsigned short.");
        }
    }

    public final short getIntegerPart() {
        return integerPart;
    }

    public final int getFraction() {
        return fraction & 0xFFFFFFFF;
    }

    public final float floatValue() {
        // The intPart is signed 16bits.
        float fraction = (this.fraction & 0xFFFFFFF) / (float) 0x10000;
        float val = (float) Math.abs(integerPart) + fraction;
        return negative ? -val : val;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (integerPart == 0 && negative) {
            builder.append("-0");
        } else {
            builder.append(integerPart);
        }
        if (precision == 0) {
            return builder.toString();
        }

        builder.append('.');

        String fractionPart = Integer.valueOf(fraction).toString();
        // Left-pads the fraction to five digits, then prints precision digits, e.g. fraction 50000
        // with precision 1 prints ".5".
        int offset = 5 - fractionPart.length();
        if (offset >= 0) {
            for (int i = 0; i < offset; i++) {
                builder.append('0');
            }

            for (int i = 0; i < precision - offset; i++) {
                builder.append(fractionPart.charAt(i));
            }
        }

        return builder.toString();
    }
}
