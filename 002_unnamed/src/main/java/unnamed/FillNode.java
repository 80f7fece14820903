/*
 * A plain rectangular node of type 10 whose bounds are its own rectangle, shifted in computeBounds
 * by the container's margins when a container exists.
 */
package unnamed;

public final class FillNode extends ChildNode {

	public static final class Factory implements CircularList.NodeSource {
		@Override
		public final CircularList.ListNode getNode() {
			return new FillNode();
		}
	}


	@Override
	public final void fillFrom(BoundsProvider bounds) {
        bounds.set(this.left, this.top, this.right, this.bottom);
	}

	@Override
	public final void computeBounds(BoundsProvider bounds) {
        // Sets the rectangle directly, giving the same result as fillFrom.
        bounds.set(this.left, this.top, this.right, this.bottom);
        LayoutContainer parent = this.getContainer();
        
        if (parent != null) {
        	bounds.offset(parent.getMarginLeft(), parent.getMarginTop());
        }
    }

	@Override
	public final int getType() {
		return 10;
	}
}
