package unnamed;

/**
 * A range of character positions in a story: start inclusive, end exclusive.
 */
public final class Span {
    public int start;
    public int end;

    public Span() {
    }

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Span(Span other) {
        this(other.start, other.end);
    }

    public int getLength() {
        return end - start;
    }

    public boolean isEmpty() {
        return end <= start;
    }

    /** True when start <= pos < end. */
    public boolean contains(int pos) {
        return pos >= start && pos < end;
    }

    public void set(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void copyFrom(Span other) {
        set(other.start, other.end);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Span && ((Span) o).start == start && ((Span) o).end == end;
    }

    @Override
    public int hashCode() {
        return start * 31 + end;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + ")";
    }
}
