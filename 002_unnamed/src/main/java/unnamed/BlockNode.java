/*
 * A block layout node that holds text runs either directly in its children list or split across
 * ChildNode2 columns. Most accessors check whether columns is empty and pick the matching list.
 * Geometry is the inherited rectangle plus paddingTop and contentHeight. fillFrom gives bounds
 * relative to the container, and computeBounds then shifts them by the container's margins.
 * Boolean states are packed as bits into flags through BitFields. Instances come from Factory and
 * are reset by init for reuse, while dispose releases both lists.
 */
package unnamed;

public final class BlockNode extends ChildNode {

	/**
	 * Supplies a fresh BlockNode whenever a CircularList asks for a new node.
	 */
	public static final class Factory implements CircularList.NodeSource {
		@Override
		public final CircularList.ListNode getNode() {
			return new BlockNode();
		}
	}

  /**
   * Gap between top and the content area; getContentRect and getContentTop add it to top.
   */
  public float paddingTop;
  public float contentHeight;

  /**
   * Bit indices into flags; indices 0 and 1 are written as literals in isFlagZero, isFlagOne and
   * their setters.
   */
  static final int BLOCK_FLAG_THREE = 3;
  static final int BLOCK_FLAG_FOUR = 4;
  static final int BLOCK_FLAG_FIVE = 5;
  static final int BLOCK_FLAG_SIX = 6;

  public int flags = 0;

  /**
   * Text runs of a block without columns; when columns is non-empty, the accessors read runs from
   * the columns instead.
   */
  CircularList<TextRun4> children;
  ChainState style;
  CircularList<ChildNode2> columns;
  public CellBorders2 owner;

  public final boolean isFlagFive() {
    return BitFields.getFlag(this.flags, BlockNode.BLOCK_FLAG_FIVE);
  }

  @Override
  public final void fillFrom(BoundsProvider bounds) {
    // Starts empty, so a detached node, or one whose getContainer returns null, reports an empty
    // rectangle.
    bounds.setEmpty();
    if (this.parent != null) {
      LayoutContainer parentContainer = this.getContainer();
      if (parentContainer != null) {
        bounds.copyFrom(this);
        // With flag five the block is mirrored inside the container's content width: for content
        // width 500, left 20 and width 100, right becomes 480 and left becomes 380.
        if (this.isFlagFive()) {
          float width = this.width();
          bounds.setRight(parentContainer.getContentWidth() - this.left);
          bounds.setLeft(bounds.getRight() - width);
        }
      }
    }
  }
  

  public final boolean isFlagThree() {
    return BitFields.getFlag(this.flags, BlockNode.BLOCK_FLAG_THREE);
  }

  public final boolean isFlagFour() {
    return BitFields.getFlag(this.flags, BlockNode.BLOCK_FLAG_FOUR);
  }

  public final boolean isFlagSix() {
    return BitFields.getFlag(this.flags, BlockNode.BLOCK_FLAG_SIX);
  }

  public final CircularList<TextRun4> getChildren() {
    return this.children;
  }

  public final CircularList<ChildNode2> getColumns() {
    return this.columns;
  }

  /**
   * Spans the full width and runs vertically from top plus paddingTop for contentHeight; for
   * example, top 10, padding 4 and height 30 give 14 to 44.
   */
  public final BoundsRect getContentRect() {
    return new BoundsRect(this.left, this.top + this.paddingTop, this.right, this.top + this.paddingTop + this.contentHeight);
  }

  public final float getContentTop() {
    return this.top + this.paddingTop;
  }

  public final boolean isFlagZero() {
    return BitFields.getFlag(this.flags, 0);
  }

  public final boolean isFlagOne() {
    return BitFields.getFlag(this.flags, 1);
  }

  /**
   * Without columns this iterates the block's own children; otherwise it wraps the block in a
   * ChildrenCursor.
   */
  public final CircularList.Cursor2<TextRun4> getChildCursor() {
    return this.columns.isEmpty() ? this.children.iterator() : new ChildrenCursor(this);
  }

  public final ElementIterator getSegmentIterator() {
    // Chooses InlineSegmentCursor when hasOnlyStyledColumns returns true, and FloatSegmentCursor
    // otherwise.
    return this.hasOnlyStyledColumns() ? new InlineSegmentCursor(this) : new FloatSegmentCursor(this);
  }

  // With columns: true as soon as one column has a style.
  public final boolean hasOnlyStyledColumns() {
    if (!this.columns.isEmpty()) {
      CircularList.Cursor2<ChildNode2> cursor = this.columns.iterator();
      while(!cursor.isEnd()) {
        if (cursor.next().style != null)
          return true;
      }
      return false;
    }

    // Without columns, the answer depends only on the block's own style.
    return this.style != null;
  }

  /**
   * Returns null when the block has no owner.
   */
  public final CellPlacement getOwnerSheet() {
    return this.owner == null ? null : this.owner.topBorder;
  }

  public final ChainState getStyle() {
    return this.style;
  }

  /**
   * With columns, only the first column is checked, so runs that sit only in later columns do not
   * count.
   */
  public final boolean hasContent() {
    return this.columns.isEmpty() ? !this.children.isEmpty() : !this.columns.first().children.isEmpty();
  }

  public final TextRun4 getFirstChild() {
    return this.columns.isEmpty() ? this.children.first() : this.columns.first().children.first();
  }

  /**
   * With columns, returns the last run of the last column, matching getFirstChild's use of the
   * first column.
   */
  public final TextRun4 getLastChild() {
    return this.columns.isEmpty() ? this.children.last() : this.columns.last().children.last();
  }

  @Override
  public final void computeBounds(BoundsProvider bounds) {
    // fillFrom gives bounds relative to the container; the container's margins are added after it.
    this.fillFrom(bounds);
    LayoutContainer container = this.getContainer();

    if (container != null) {
      bounds.offset(container.getMarginLeft(), container.getMarginTop());
    }
  }

  public final void setStyle(ChainState value) {
      this.style = value;
  }

  @Override
  public final void dispose() {
    // Each list is nulled after disposal, so a second dispose call skips it.
    if (this.children != null) {
      this.children.dispose();
      this.children = null;
    }

    if (this.columns != null) {
      this.columns.dispose();
      this.columns = null;
    }

    super.dispose();
  }

  public final void setFlagThree(boolean value) {
    this.flags = BitFields.setFlag(this.flags, BlockNode.BLOCK_FLAG_THREE, value);
  }

  public final void setFlagFour(boolean value) {
    this.flags = BitFields.setFlag(this.flags, BlockNode.BLOCK_FLAG_FOUR, value);
  }

  public final void setFlagFive(boolean value) {
    this.flags = BitFields.setFlag(this.flags, BlockNode.BLOCK_FLAG_FIVE, value);
  }

  @Override
  public final int getType() {
    // Type code 1; other nodes test such codes, for example CellNode tests for 3 to find its row.
    return 1;
  }

  public final void setFlagZero(boolean value) {
    this.flags = BitFields.setFlag(this.flags, 0, value);
  }

  public final void setFlagOne(boolean value) {
    this.flags = BitFields.setFlag(this.flags, 1, value);
  }

  @Override
  public final void init() {
    super.init();
    this.paddingTop = 0;
    this.contentHeight = 0;
    this.flags = 0;
    this.owner = null;

    // Lists and style are handed to ElementPools while the list fields keep their references; only
    // style is cleared afterwards.
    ElementPools.recycleList(this.columns);
    ElementPools.recycleData(this.style);
    ElementPools.recycleList(this.children);

    this.style = null;
  }

  public BlockNode() {
    this.paddingTop = 0;
    this.contentHeight = 0;
    this.flags = 0;
    // The constructor starts with two empty lists, so the accessors that call isEmpty work from
    // creation until dispose nulls the lists.
    this.children = new CircularList<>();
	this.style = null;
    this.columns = new CircularList<>();
    this.owner = null;
  }
}
