/*
 * A container of type 7 that is placed relative to a parent of type 6: it takes the parent's
 * bounds, shifts them by its own left and top, and then applies its own width and height. Under
 * any other parent, or with no parent, it reports its own rectangle. computeBounds then adds the
 * container's margins.
 */
package unnamed;

public final class SpanNode extends LayoutContainer {

    public static final class Factory implements CircularList.NodeSource {

        @Override
        public final CircularList.ListNode getNode() {

            return new SpanNode();
        }
    }

    public CellBorders2 owner3;

    @Override
    public final void fillFrom(BoundsProvider provider) {

        // Only a parent of type 6 positions this node relative to itself.
        if (this.parent == null || this.parent.getType() != 6) {
            provider.copyFrom(this);
        } else {
            this.parent.fillFrom(provider);
            provider.offset(this.left, this.top);
            // Width and height are reapplied so the parent's size does not carry over.
            provider.setWidth(this.width());
            provider.setHeight(this.height());
        }
    }

    @Override
    public final void computeBounds(BoundsProvider provider) {
        this.fillFrom(provider);
        final LayoutContainer container = this.getContainer();

        if (container != null) {
            provider.offset(container.mMarginLeft, container.mMarginTop);
        }
    }

    public SpanNode() {
        this.owner3 = null;
    }

    @Override
    public final int getType() {
        return 7;
    }
}
