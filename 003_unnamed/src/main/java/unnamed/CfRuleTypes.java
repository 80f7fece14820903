/*
 * Holds the kinds of conditional rule, each bound to a fixed integer tag running 1 to 18 in
 * declaration order.
 */
package unnamed;

public final class CfRuleTypes {
    /**
     * A constant that is always null; apart from it the class only wraps the nested enum.
     */
    public static final CfRuleTypes NONE = null;

    public static enum CfRuleType {
        expression(1),
        cellIs(2),
        colorScale(3),
        dataBar(4),
        iconSet(5),
        top10(6),
        uniqueValues(7),
        duplicateValues(8),
        containsText(9),
        notContainsText(10),
        beginsWith(11),
        endsWith(12),
        containsBlanks(13),
        notContainsBlanks(14),
        containsErrors(15),
        notContainsErrors(16),
        timePeriod(17),
        aboveAverage(18);
        
        public final int tag;

        private CfRuleType(int tag) {
            this.tag = tag;
        }
    }
}
