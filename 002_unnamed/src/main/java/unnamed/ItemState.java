/*
 * Holds an item's boolean state flags as tracked fields rather than store slots. Every setter
 * calls the inherited beforeChange before assigning, while the old value is still in place;
 * getters only read. Item creates one lazily in getState and reads its child, enabled, locked,
 * flip, clipped, focusable and selected flags through it.
 */
package unnamed;

public final class ItemState extends MapBase {
    @Tracked
    protected boolean enabled = false;
    @Tracked
    protected boolean child = false;
    @Tracked
    protected boolean focusable = false;
    @Tracked
    protected boolean selected = false;
    @Tracked
    protected boolean locked = false;
    /**
     * Separate from Item.isHidden, which reads slot 412 instead.
     */
    @Tracked
    protected boolean hidden = false;
    /**
     * When set, Item and ItemGroup hit testing mirror the test point across the bounds' center;
     * flipY does the same vertically.
     */
    @Tracked
    protected boolean flipX = false;
    @Tracked
    protected boolean flipY = false;
    @Tracked
    protected boolean rotatable = false;
    /**
     * Starts true, like draggable; every other flag here starts false.
     */
    @Tracked
    protected boolean resizable = true;
    @Tracked
    protected boolean clipped = false;
    @Tracked
    protected boolean draggable = true;

    public final void setEnabled(boolean flag) {
        // The same beforeChange-then-assign order appears in each setter below.
        beforeChange();
        enabled = flag;
    }

    public final void setChild(boolean flag) {
        beforeChange();
        child = flag;
    }

    public final void setFocusable(boolean flag) {
        beforeChange();
        focusable = flag;
    }

    public final void setSelected(boolean flag) {
        beforeChange();
        selected = flag;
    }

    public final void setLocked(boolean flag) {
        beforeChange();
        locked = flag;
    }

    public final void setHidden(boolean flag) {
        beforeChange();
        hidden = flag;
    }

    public final void setFlipX(boolean flag) {
        beforeChange();
        flipX = flag;
    }

    public final void setFlipY(boolean flag) {
        beforeChange();
        flipY = flag;
    }

    public final void setRotatable(boolean flag) {
        beforeChange();
        rotatable = flag;
    }

    public final void setResizable(boolean flag) {
        beforeChange();
        resizable = flag;
    }

    public final void setClipped(boolean flag) {
        beforeChange();
        clipped = flag;
    }

    public final void setDraggable(boolean flag) {
        beforeChange();
        draggable = flag;
    }

    public final boolean isChild() {
        return child;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isFlipX() {
        return flipX;
    }

    public final boolean isFlipY() {
        return flipY;
    }

    public final boolean isRotatable() {
        return rotatable;
    }

    public final boolean isResizable() {
        return resizable;
    }

    public final boolean isClipped() {
        return clipped;
    }

    public final boolean isDraggable() {
        return draggable;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    public final boolean isSelected() {
        return selected;
    }
}
