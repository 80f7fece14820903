/*
 * Converts an underline name to its byte code. null, which FontParser passes for a value-less
 * underline, gives 1; any other name is looked up in a static map built on first use.
 */
package unnamed;

import java.util.HashMap;

final class UnderlineParser {
    private static HashMap<String, Byte> underlineTypes;

    public static byte parseUnderline(String s) {
        byte type = 1;

        if (s != null) {
            if (underlineTypes == null) {
                underlineTypes = new HashMap<>(5);
                underlineTypes.put("double", new Byte((byte) 2));
                underlineTypes.put("doubleAccounting", new Byte((byte) 34));
                underlineTypes.put("none", new Byte((byte) 0));
                underlineTypes.put("single", new Byte((byte) 1));
                underlineTypes.put("singleAccounting", new Byte((byte) 33));
            }

            // A name outside the five keys makes get return null, and unboxing that throws
            // NullPointerException.
            type = underlineTypes.get(s);
        }
        return type;
    }
}
