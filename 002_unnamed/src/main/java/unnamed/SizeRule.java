/*
 * Pairs an int flags value with a Measure2 whose type and value the constructor sets; the
 * no-argument form sets all three to zero. equals also compares defaultFlags, which starts at 256,
 * and delegates the measure to Measure2.equals.
 */
package unnamed;

public final class SizeRule {
    int defaultFlags = 256;
    int flags;
    Measure2 value = new Measure2();

    public SizeRule() {
        this(0, 0, 0);
    }

    public SizeRule(int flags, int valueType, int value) {
        this.flags = flags;
        this.value.setType(valueType);
        this.value.setValue(value);
    }

    public final Measure2 getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof SizeRule) {
            SizeRule oth = (SizeRule)obj;
            if (this.defaultFlags == oth.defaultFlags && this.flags == oth.flags && this.value.equals(oth.value)) {
                result = true;
            }
        }

        return result;
    }
}
