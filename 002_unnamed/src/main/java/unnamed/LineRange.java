/*
 * Integer start and end with an enabled flag, all zero or false at first; setRange sets both ends
 * together without checking their order.
 */
package unnamed;

public final class LineRange {
    int start = 0;
    int end = 0;
    boolean enabled = false;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getStart() {
        return this.start;
    }

    public final int getEnd() {
        return this.end;
    }

    public final void setRange(int s, int e) {
        this.start = s;
        this.end = e;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
