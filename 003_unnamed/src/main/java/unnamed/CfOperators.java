/*
 * Holds the comparison operators for conditional rules, each bound to a fixed integer tag running
 * 1 to 12 in declaration order.
 */
package unnamed;

public final class CfOperators {

    public static enum CfOperator {
        lessThan(1),
        lessThanOrEqual(2),
        equal(3),
        notEqual(4),
        greaterThanOrEqual(5),
        greaterThan(6),
        between(7),
        notBetween(8),
        containsText(9),
        notContains(10),
        beginsWith(11),
        endsWith(12);
        
        public final int tag;

        private CfOperator(int tag) {
            this.tag = tag;
        }
    }
}
