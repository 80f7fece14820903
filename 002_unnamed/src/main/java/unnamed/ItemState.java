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
    @Tracked
    protected boolean hidden = false;
    @Tracked
    protected boolean flipX = false;
    @Tracked
    protected boolean flipY = false;
    @Tracked
    protected boolean rotatable = false;
    /**
     * resizable and draggable are the only flags here that start true.
     */
    @Tracked
    protected boolean resizable = true;
    @Tracked
    protected boolean clipped = false;
    @Tracked
    protected boolean draggable = true;

    public final void setEnabled(boolean flag) {
        ensureWritable();
        enabled = flag;
    }

    public final void setChild(boolean flag) {
        ensureWritable();
        child = flag;
    }

    public final void setFocusable(boolean flag) {
        ensureWritable();
        focusable = flag;
    }

    public final void setSelected(boolean flag) {
        ensureWritable();
        selected = flag;
    }

    public final void setLocked(boolean flag) {
        ensureWritable();
        locked = flag;
    }

    public final void setHidden(boolean flag) {
        ensureWritable();
        hidden = flag;
    }

    public final void setFlipX(boolean flag) {
        ensureWritable();
        flipX = flag;
    }

    public final void setFlipY(boolean flag) {
        ensureWritable();
        flipY = flag;
    }

    public final void setRotatable(boolean flag) {
        ensureWritable();
        rotatable = flag;
    }

    public final void setResizable(boolean flag) {
        ensureWritable();
        resizable = flag;
    }

    public final void setClipped(boolean flag) {
        ensureWritable();
        clipped = flag;
    }

    public final void setDraggable(boolean flag) {
        ensureWritable();
        draggable = flag;
    }

    /**
     * Getters are plain reads with no writability check.
     */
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
