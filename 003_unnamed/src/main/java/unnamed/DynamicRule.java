/*
 * DYNAMIC-type rule that stores which dynamic condition applies, along with a lower and an upper
 * threshold that remain mutable.
 */
package unnamed;

public final class DynamicRule extends Rule {

    public enum DynamicType {

        aboveAverage(0),
        belowAverage(1),
        lastMonth(2), thisMonth(3), nextMonth(4),
        lastQuarter(5), thisQuarter(6), nextQuarter(7),
        lastWeek(8), thisWeek(9), nextWeek(10),
        lastYear(11), thisYear(12), nextYear(13),
        yesterday(14), today(15), tomorrow(16),
        yearToDate(17),
        NULL(18),
        M1(19), M2(20), M3(21), M4(22), M5(23), M6(24),
        M7(25), M8(26), M9(27), M10(28), M11(29), M12(30),
        Q1(31), Q2(32), Q3(33), Q4(34);
        /**
         * Tags are set explicitly from 0 to 34 in declaration order, so each currently equals
         * ordinal(), but unlike ordinal() a tag stays fixed if constants are reordered.
         */
        public final int tag;

        DynamicType(int ttag) {
            tag = ttag;
        }
    };
    public final DynamicType dynamicType;
    public double threshold;
    public double upperThreshold;

    public DynamicRule(final short theSeq,
                       final DynamicType type,
                       final double theThreshold,
                       final double theUpperThreshold) {

        super(Type.DYNAMIC, theSeq);
        dynamicType = type;
        threshold = theThreshold;
        upperThreshold = theUpperThreshold;

    }
}
