/*
 * A column of a BlockNode that stores only a horizontal extent and a list of text runs, and takes
 * its vertical extent from the parent block. Top always reads 0, bottom and height read the
 * parent's height, setTop and setHeight do nothing, and offset moves only left and right. fillFrom
 * places the column between the parent's top and bottom and mirrors it in the container's content
 * width when the parent block has flag five. computeBounds then adds the container's margins.
 */
package unnamed;

public final class ChildNode2 extends LayoutElement {

	
	public static final class Factory implements CircularList.NodeSource {
		
		@Override
		public final CircularList.ListNode getNode() {
			return new ChildNode2();
		}
		
	}
	
	
	float left;
	float right;
	CircularList<TextRun4> children;
	ChainState style;


	@Override
	public final float getLeft() {
		return left;
	}

	@Override
	public final float getTop() {
		return 0;
	}

	@Override
	public final void fillFrom(BoundsProvider bounds) {
		// The parent is cast to BlockNode, so a parent of any other class throws a
		// ClassCastException.
		BlockNode parentBlock = (BlockNode) this.parent;
		
		// Without a parent, the bounds are left as the caller passed them.
		if (parentBlock == null)
			return;
			
		// Uses the parent's getBottom, not this node's getBottom, which returns only the parent's
		// height.
		bounds.set(this.left, this.parent.getTop(), this.right,
				this.parent.getBottom());
		
		if (parentBlock.isFlagFive()) {
			LayoutContainer parentContainer = this.getContainer();
			
			if (parentContainer != null) {
				float columnWidth = this.width();
				bounds.setRight(parentContainer.getContentWidth() - this.left);
				bounds.setLeft(bounds.getRight() - columnWidth);
			}
		}
	}

	@Override
	public final float getRight() {
		return this.right;
	}

	@Override
	public final float getBottom() {
		return this.parent == null ? 0 : this.parent.height();
	}

	@Override
	public final void setLeft(float left) {
		this.left = left;
	}

	@Override
	public final void setTop(float top) {
	}

	@Override
	public final void setRight(float right) {
		this.right = right;
	}

	public final CircularList<TextRun4> getChildren() {
		return children;
	}
	

	@Override
	public final void copyFrom(BoundsProvider bounds) {
		this.left = bounds.getLeft();
		this.right = bounds.getRight();
	}

	@Override
	public final void computeBounds(BoundsProvider bounds) {
		this.fillFrom(bounds);
		LayoutContainer parentContainer = this.getContainer();
		if (parentContainer != null) {
			bounds.offset(parentContainer.getMarginLeft(), parentContainer.getMarginTop());
		}
	}
	
	public final void setStyle(ChainState style) {
		this.style = style;
	}
	
	public ChildNode2() {
		left = 0;
		right = 0;
		this.children = new CircularList<>();
		this.style = null;
	}
	
	@Override
	public final void dispose() {
		// The list is nulled after disposal, so a second call skips it.
		if (this.children != null) {
			this.children.dispose();
			this.children = null;
		}
	}

	@Override
	public final int getType() {
		return 2;
	}

	@Override
	public final float height() {
		return this.parent == null ? 0 : this.parent.height();
	}


	@Override
	public final void init() {
		this.left = 0;
		this.right = 0;
		// Children and style are handed to ElementPools, while the fields keep their references.
		ElementPools.recycleList(children);
		ElementPools.recycleData(style);
	}

	@Override
	public final void offset(float offsetX, float offsetY) {
		this.left += offsetX;
		this.right += offsetX;
	}

	@Override
	public final void offsetTo(float left, float top) {
		// Moves horizontally so left lands on the given value: left 10, right 60 and offsetTo(30,
		// y) give 30 and 80. The top argument is ignored.
		this.offset(left - this.left, 0);
	}

	@Override
	public final void set(float left, float top, float right, float bottom) {
		this.left = left;
		this.right = right;
	}

	@Override
	public final void setEmpty() {
		this.left = 0;
		this.right = 0;
	}

	@Override
	public final void setHeight(float height) {
	}

	@Override
	public final void setWidth(float width) {
		// Width changes only right: left 5 with width 20 sets right to 25.
		this.right = this.left + width;
	}

	@Override
	public final float width() {
		return this.right - this.left;
	}
}
