/*
 * Holds a parsed cell entry as a byte type code plus a value, and builds one from text by handing
 * non-empty input to CellParser.parseInput with a shared NumberFormatSpec. The result's Java type
 * and flags are then mapped to a code. parse and parseTrimmed follow the same path but assign
 * different code sets, and parseTrimmed also trims the text first. The as* accessors cast the
 * value to Double, so they throw ClassCastException when it holds a String.
 */
package unnamed;

public final class CellValue {

    byte type;
    /*
     * depending on type value can be a double, Boolean or String;
     */
    Object value;

    CellValue(byte theType, Object theValue) {
        type = theType;
        value = theValue;
    }

    public final boolean asBoolean() {
        Double v = (Double) value;
        // Booleans are stored as 1.0 or 0.0 by parse, so the 0.5 cut-off turns them back into true
        // and false.
        return v > 0.5;
    }

    public final byte asByte() {
        Double v = (Double) value;
        // Narrows through Java's double-to-byte conversion, so fractions are dropped and
        // out-of-range values wrap, e.g. 300.0 gives 44.
        return v.byteValue();
    }

    public final double asDouble() {
        Double v = (Double) value;
        return v;
    }

    public final Object getValue() {
        return value;
    }

    public final byte getType() {
        return type;
    }

    /**
     * One formatter instance is shared by every parse and parseTrimmed call.
     */
    private static NumberFormatSpec parser = new NumberFormatSpec();

    public static CellValue parse(String text) {
        CellValue result;
        // Null or empty input skips the parser and yields code 3 with an empty string.
        if (text == null || text.length() == 0) {
            result = new CellValue((byte) 3, "");
        } else {
            CellValue3 data = CellParser.parseInput(text, parser);
            // A null from the parser means the text was not recognised, so the original text is
            // kept as code 3.
            if (data == null) {
                result = new CellValue((byte) 3, text);
            } else {
                Object dataValue = data.getValue();
                if (dataValue instanceof Boolean) {
                    result = new CellValue((byte) 4, (Boolean) dataValue ? 1.0 : 0.0);
                } else if (dataValue instanceof Double) {
                    // isFlag16 is tested first, so a value carrying that flag together with flag2
                    // or flag4 still gets code 5.
                    if (data.isFlag16()) {
                        result = new CellValue((byte) 5, dataValue);
                    } else if (data.isFlag2() || data.isFlag4()) {
                        result = new CellValue((byte) 2, dataValue);
                    } else {
                        result = new CellValue((byte) 1, dataValue);
                    }
                } else if (dataValue instanceof String) {
                    result = new CellValue((byte) 3, dataValue);
                } else {
                    throw new IllegalStateException("wrong type of value");
                }
            }
        }
        return result;
    }

    public static CellValue parseTrimmed(String text) {
        CellValue result;
        // The empty check runs before trimming, so text made only of spaces is trimmed to an empty
        // string and still passed to the parser.
        if (text == null || text.length() == 0) {
            result = new CellValue((byte) 12, "");
        } else {
            String translated = text.trim();
            CellValue3 data = CellParser.parseInput(translated, parser);
            if (data == null) {
                result = new CellValue((byte) 12, translated);
            } else {
                Object dataValue = data.getValue();
                if (dataValue instanceof Boolean) {
                    result = new CellValue((byte) 14,
                            (Boolean) dataValue ? 1.0 : 0.0);
                } else if (dataValue instanceof Double) {
                    if (data.isFlag16()) {
                        result = new CellValue((byte) 13, dataValue);
                    } else {
                        result = new CellValue((byte) 11, dataValue);
                    }
                } else if (dataValue instanceof String) {
                    result = new CellValue((byte) 12, dataValue);
                } else {
                    throw new IllegalStateException("wrong type of value");
                }
            }
        }
        return result;
    }
}
