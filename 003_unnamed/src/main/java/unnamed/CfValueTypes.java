/*
 * Holds the kinds of threshold value a rule can use, tagged 1 to 6 in order.
 */
package unnamed;

public final class CfValueTypes {

    public static enum CfValueType {
        num(1),
        percent(2),
        max(3),
        min(4),
        formula(5),
        percentile(6);
        
        public final int tag;

        private CfValueType(int tag) {
            this.tag = tag;
        }
    }
}
