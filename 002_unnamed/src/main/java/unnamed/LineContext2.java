/*
 * A line segment's bounds together with the container of its runs and the fields that track
 * breaking within the line. addRun, removeRun and hasItems all work on the children of items, so
 * items must be assigned before any of them is called.
 */
package unnamed;

final public class LineContext2 extends BoundsRect {

    public ChildNode2 items = null;
    public boolean hasOverflow = false;
    public TextRun4 lastRun = null;
    public float pendingWidth = 0f;
    public boolean hasBreakRun = false;
    public int lastBreakIndex = -1;
    public int lastSpaceIndex = -1;
    public float breakWidth = 0f;

    public final boolean hasItems() {
        return !items.getChildren().isEmpty();
    }

    /**
     * Copies the four edges from rect.
     */
    public final void setBoundsFrom( FloatRect rect ) {
        left = rect.getLeft();
        top = rect.getTop();
        right = rect.getRight();
        bottom = rect.getBottom();
    }

    public final void dispose() {
        items = null;
        lastRun = null;
    }

    /**
     * Prepares the segment for reuse: zero bounds, no items or last run, no break run, and both
     * break indexes back at -1.
     */
    public final void init() {
        set( 0f, 0f, 0f, 0f );
        items = null;
        lastRun = null;
        hasOverflow = false;
        hasBreakRun = false;
        lastBreakIndex = -1;
        lastSpaceIndex = -1;
        breakWidth = 0f;
    }

    public final void addRun( final TextRun4 frag ) {
        items.getChildren().addLastNode( frag );
    }

    public final void removeRun( final TextRun4 item ) {
        items.getChildren().removeNode( item );
    }
}
