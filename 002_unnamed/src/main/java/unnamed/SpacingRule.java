/*
 * Margin rule read by TableStyler.applyMargin, where flags bits 1, 2, 4 and 8 pick the top, left,
 * bottom and right margins that receive the Measure2 value in points. start and end give a
 * half-open cell index range, which applyTableLayout checks only for rules from property 260;
 * rules from 261 reach every cell. The five-argument constructor chains to the three-argument one,
 * which leaves start and end at zero. equals compares range, flags and measure.
 */
package unnamed;

public final class SpacingRule {
    int start;
    int end;
    int flags;
    Measure2 value = new Measure2();

    public SpacingRule() {
        this(0, 0, 0);
    }

    public SpacingRule(int flags, int valueType, int value) {
        this.flags = flags;
        this.value.setType(valueType);
        this.value.setValue(value);
    }

    public SpacingRule(int start, int end, int flags, int valueType, int value) {
        this(flags, valueType, value);
        this.start = start;
        this.end = end;
    }

    /**
     * Replaces the value through copyFrom2 on this rule's own Measure2, so the value object itself
     * stays the same.
     */
    public final void mergeFrom(Measure2 value) {
        this.value.copyFrom2(value);
    }

    public final int getStart() {
        return this.start;
    }

    public final int getEnd() {
        return this.end;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final Measure2 getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof SpacingRule) {
            SpacingRule oth = (SpacingRule)obj;
            if (this.start == oth.start && this.end == oth.end && this.flags == oth.flags && this.value.equals(oth.value)) {
                result = true;
            }
        }

        return result;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
