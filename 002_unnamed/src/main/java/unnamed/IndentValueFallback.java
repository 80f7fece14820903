/*
 * Reads a long from an attribute in two ways. It uses the RawElement reading when that is
 * non-null. Otherwise it falls back to the Measure3 reading, cut to a whole number.
 */
package unnamed;

public final class IndentValueFallback extends LongElement {
    private RawElement primaryValue;
    private Measure3 fallbackValue;

    public IndentValueFallback(org.dom4j.Attribute node) {
        super(node);
        this.primaryValue = new RawElement(node);
        this.fallbackValue = new Measure3(node);
    }

    @Override
    public final Long getLong() {
        Long primary = this.primaryValue.getLong();
        if (primary == null) {
            Double measured = this.fallbackValue.getDouble();
            // longValue truncates toward zero, so 720.9 gives 720 and -3.9 gives -3. A null
            // measure stays null.
            Long fallback = measured == null ? null : Long.valueOf(measured.longValue());
            int unit = this.fallbackValue.getUnit().code;
            return fallback;
        }
        return primary;
    }
}
