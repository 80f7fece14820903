/*
 * A renderer that places elements relative to their nearest type 9 ancestor: item and node bounds
 * are shifted by that ancestor's position and margins, and overlays are clipped to the container's
 * box.
 */
package unnamed;

public final class NodeClampAction extends WriterDocumentRenderer {
    public NodeClampAction(ViewContext context) {
        super(context);
    }

    private static PinnedShape findFrameAncestor(LayoutElement element) {
        // The search starts at the element itself, so a type 9 element is its own match; it
        // returns null when no element on the path has type 9.
        for (LayoutElement ancestor = element; ancestor != null; ancestor = ancestor.getParent()) {
            if (9 == ancestor.getType()) {
                return (PinnedShape) ancestor;
            }
        }

        return null;
    }

    @Override
    protected final void setItemBounds(DrawingObject item, BoundsProvider bounds) {
        super.setItemBounds(item, bounds);
        PinnedShape frameAncestor = findFrameAncestor(item);
        // For an ancestor at left 100 with marginLeft 10, the bounds move 110 units left, so the
        // ancestor's content edge lands at x 0.
        bounds.offset(-frameAncestor.getLeft() - frameAncestor.getMarginLeft(), -frameAncestor.getTop() - frameAncestor.getMarginTop());
    }

    @Override
    protected final void setNodeBounds(LayoutElement node, BoundsProvider bounds) {
        super.setNodeBounds(node, bounds);
        PinnedShape frameAncestor = findFrameAncestor(node);
        bounds.offset(-frameAncestor.getLeft() - frameAncestor.getMarginLeft(), -frameAncestor.getTop() - frameAncestor.getMarginTop());
    }

    @Override
    protected final void paintOverlays(LayoutContainer container, BoundsRect bounds) {
        this.drawContext.save();
        // The clip starts at minus the margins, matching the shifted origin, and spans the
        // container's width and height.
        this.drawContext.clipRect(-container.getMarginLeft(), -container.getMarginTop(), -container.getMarginLeft() + container.width(), -container.getMarginTop() + container.height());
        super.paintOverlays(container, bounds);
        this.drawContext.restore();
    }
}
