package unnamed;

/**
 * Represents a numeric value followed by a unit, e.g. {@code 12pt}.
 *
 */
abstract class UnitValue {

    public Float numericValue;

    protected final void setValue(String srcValue) {

        String sourceValue = srcValue.trim();
        // Only the first non-empty token counts, so "3mm 4mm" keeps 3 and mm. A null srcValue
        // throws NullPointerException.
        String[] values = sourceValue.split(" |,");

        String valStr = null;
        for (String value: values) {
            if (value.length() > 0) {
                valStr = value;
                break;
            }
        }
        if (null == valStr || valStr.length() <= 0) {
            return;
        }

        // For "12pt" the index is 1, giving digitStr "12" and unitStr "pt". With no digit, both
        // the value and the unit stay as they were.
        int lastDigitIdx = StringUtils.lastDigitIndex(valStr);
        if (lastDigitIdx >= 0) { // The value exists
            String digitStr = valStr.substring(0, lastDigitIdx + 1);
            if (null != digitStr && digitStr.length() > 0) {
                numericValue = ParseUtils.parseFloat(digitStr);
            }
            // The rest after the last digit is the unit
            String unitStr = valStr.substring(lastDigitIdx + 1);
            if (null != unitStr) {
                // An empty unitStr still reaches parseUnit, which then picks the default unit.
                parseUnit(unitStr);
            }
        }
    }

    /** Parses the unit that follows the numeric part. */
    protected abstract void parseUnit(String unitString);
}
