/*
 * Holds a range of text positions together with an index and the InteractiveInfo it belongs to;
 * start, end and index stay 0 until their setters are called.
 */
package unnamed;

final class TextSpan {
    private int index;
    private int start;
    private int end;
    private InteractiveInfo source;

    TextSpan(final InteractiveInfo src) {
        this.source = src;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getStart() {
        return this.start;
    }

    public final InteractiveInfo getSource() {
        return this.source;
    }

    public final int getEnd() {
        return this.end;
    }

    public final void setIndex(final int value) {
        this.index = value;
    }

    public final void setStart(final int value) {
        this.start = value;
    }

    public final void setEnd(final int value) {
        this.end = value;
    }

    /**
     * True for start <= pos < end: with start 3 and end 6, positions 3, 4 and 5 match and 6 does
     * not; start equal to end matches nothing.
     */
    public final boolean contains(final int pos) {
        return (pos >= this.start) && (pos < this.end);
    }
}
