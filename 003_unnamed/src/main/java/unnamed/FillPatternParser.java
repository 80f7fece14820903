/*
 * Turns a fill pattern name into its numeric code through a static map that is built on the first
 * call and reused afterwards. FillParser uses it for a pattern child and for its "none" default.
 */
package unnamed;

import java.util.HashMap;

final class FillPatternParser {
    private static HashMap<String, Short> fillPatterns;

    /**
     * The name must be one of the 19 keys, which map to 0 to 18 in insertion order, for example
     * "solid" to 1 and "gray0625" to 18; any other makes get return null, and shortValue then
     * throws NullPointerException.
     */
    public static short parseFillPattern(String s) {
        if (fillPatterns == null) {
            fillPatterns = new HashMap<>(19);
            fillPatterns.put("none", new Short((short) 0));
            fillPatterns.put("solid", new Short((short) 1));
            fillPatterns.put("mediumGray", new Short((short) 2));
            fillPatterns.put("darkGray", new Short((short) 3));
            fillPatterns.put("lightGray", new Short((short) 4));
            fillPatterns.put("darkHorizontal", new Short((short) 5));
            fillPatterns.put("darkVertical", new Short((short) 6));
            fillPatterns.put("darkDown", new Short((short) 7));
            fillPatterns.put("darkUp", new Short((short) 8));
            fillPatterns.put("darkGrid", new Short((short) 9));
            fillPatterns.put("darkTrellis", new Short((short) 10));
            fillPatterns.put("lightHorizontal", new Short((short) 11));
            fillPatterns.put("lightVertical", new Short((short) 12));
            fillPatterns.put("lightDown", new Short((short) 13));
            fillPatterns.put("lightUp", new Short((short) 14));
            fillPatterns.put("lightGrid", new Short((short) 15));
            fillPatterns.put("lightTrellis", new Short((short) 16));
            fillPatterns.put("gray125", new Short((short) 17));
            fillPatterns.put("gray0625", new Short((short) 18));
        }

        return fillPatterns.get(s).shortValue();
    }
}
