package unnamed;

/**
 * Represents a percent value.
 *
 */
public final class PercentValue extends UnitValue {
    /**
     * Represents the percent unit types.
     */
    public enum PercentUnit {
        /**
         * Fraction unit type, given with the suffix {@code f}.
         */
        FRACTION,
        /**
         * Percent unit type, given with the suffix {@code %}.
         */
        PERCENT,
        /**
         * Plain floating point value without a unit.
         */
        FLOAT_VAL
    }
    // ~~~~~~~~~~~~~~~~~~~Members~~~~~~~~~~~~~~~~~~~~~~~~~~
    /**
     * A field specifying the percent unit with which the {@code numericValue} field is interpreted.
     */
    public PercentUnit unitType = PercentUnit.FLOAT_VAL;

    public PercentValue() {
        super();
        this.numericValue = null;
    }

    /**
     * "50%" gives 50 as PERCENT, "0.5f" gives 0.5 as FRACTION, and "0.5" gives FLOAT_VAL. The
     * number is kept as written, not converted.
     */
    public PercentValue(String strVal) {
        this();
        setValue(strVal);
    }

    @Override
    protected final void parseUnit(String unitString) {
        String theUnitStr = unitString.trim();
        // An empty unit means a plain number, so FLOAT_VAL is used.
        if (null == theUnitStr || theUnitStr.length() <= 0) {
            this.unitType = PercentUnit.FLOAT_VAL;
            return;
        }

        if ("f".equalsIgnoreCase(theUnitStr)) {
            unitType = PercentUnit.FRACTION;
        } else if ("%".equalsIgnoreCase(theUnitStr)) {
            unitType = PercentUnit.PERCENT;
        } else {
            String ERR_MSG = "unreognized Percent unit type is met: " + theUnitStr;
            throw new IllegalArgumentException(ERR_MSG);
        }
    }

}
