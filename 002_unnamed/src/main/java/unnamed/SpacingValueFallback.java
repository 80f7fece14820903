/*
 * Reads a long from an attribute in two ways. It uses the RawElement reading when that is
 * non-null. Otherwise it falls back to the Measure3 reading, cut to a whole number.
 */
package unnamed;

public final class SpacingValueFallback extends LongElement {
    private RawElement primaryValue;
    private Measure3 fallbackValue;

    public SpacingValueFallback(org.dom4j.Attribute node) {
        super(node);
        this.primaryValue = new RawElement(node);
        this.fallbackValue = new Measure3(node);
    }

    @Override
    public final Long getLongValue() {
        Long primary = this.primaryValue.getLongValue();
        if (primary == null) {
            Double measured = this.fallbackValue.getDouble();
            // longValue truncates toward zero, so 240.6 gives 240 and -1.5 gives -1. A null
            // measure stays null.
            Long fallback = measured == null ? null : Long.valueOf(measured.longValue());
            int unit = this.fallbackValue.getUnit().code;
            return fallback;
        }
        return primary;
    }
}
