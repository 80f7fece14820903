/*
 * Builds numeric comparison tests from an operator string and a numeric text value. create looks
 * the operator up in a table, parses the value once, and returns an anonymous subclass whose test
 * compares its argument against that captured double.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class Criterion2 {

    public abstract boolean test(double value);

    /**
     * An unknown operator throws IllegalArgumentException before any parsing; a value that is not
     * a number makes Double.parseDouble throw NumberFormatException, and a null value makes it
     * throw NullPointerException.
     */
    public static Criterion2 create(final String comp, String value) {
        if(!OPERATOR_CODES.containsKey(comp)) {
            throw new IllegalArgumentException("Unknown test: " + comp);
        }
        final int code = OPERATOR_CODES.get(comp);
        final double dVal = Double.parseDouble(value);
        Criterion2 crit = null;
        // Each code maps to one comparison; for example, create("<>", "5") yields a test that is
        // true for 4.0 and false for 5.0.
        switch (code) {
            case 0: {
                crit = new Criterion2() {

                    @Override
                    public final boolean test(double value) {
                        return value < dVal;
                    }
                };
                break;
            }
            case 1: {
                crit = new Criterion2() {

                    @Override
                    public final boolean test(double value) {
                        return value <= dVal;
                    }
                };
                break;
            }
            case 2: {
                crit = new Criterion2() {

                    @Override
                    public final boolean test(double value) {
                        return value > dVal;
                    }
                };
                break;
            }
            case 3: {
                crit = new Criterion2() {

                    @Override
                    public final boolean test(double value) {
                        return value >= dVal;
                    }
                };
                break;
            }
            case 4: {
                crit = new Criterion2() {

                    @Override
                    public final boolean test(double value) {
                        // Uses exact double equality, so 0.1 + 0.2 tests false against a parsed
                        // "0.3".
                        return value == dVal;
                    }
                };
                break;
            }
            case 5: {
                crit = new Criterion2() {

                    @Override
                    public final boolean test(double value) {
                        return value != dVal;
                    }
                };
                break;
            }
            default: {
                throw new IllegalArgumentException("Cannot create for test number " + code + "(\"" + comp + "\")");
            }
        }
        return crit;
    }

    /**
     * Maps operator text to its code. "=" and "==" share code 4, and "!=" and "<>" share code 5,
     * so the switch default is reached only if a code outside 0 to 5 is added here.
     */
    private static final Map<String, Integer> OPERATOR_CODES = new HashMap<String, Integer>();

    static {
        OPERATOR_CODES.put("<", 0);
        OPERATOR_CODES.put("<=", 1);
        OPERATOR_CODES.put(">", 2);
        OPERATOR_CODES.put(">=", 3);
        OPERATOR_CODES.put("=", 4);
        OPERATOR_CODES.put("==", 4);  // treated as "="
        OPERATOR_CODES.put("!=", 5);
        OPERATOR_CODES.put("<>", 5);
    }

}
