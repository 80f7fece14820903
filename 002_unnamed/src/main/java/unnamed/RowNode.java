/*
 * A table row that owns its CellNode list and a horizontal offsetX, which fillFrom adds to its
 * bounds. Flags 0 to 5 live as bits in flags through BitFields. Flag five mirrors the row inside
 * the container's content width, and CellNode reads the same flag and offsetX when it positions
 * its cells. computeBounds adds the container's margins after fillFrom, and init resets flags and
 * offsetX for reuse.
 */
package unnamed;

public final class RowNode extends ChildNode {

	public static final class Factory implements CircularList.NodeSource {
		@Override
		public final CircularList.ListNode getNode() {
			return new RowNode();
		}
	}

	static final int FLAG_ZERO = 0;
	static final int FLAG_ONE = 1;
	static final int FLAG_TWO = 2;
	static final int FLAG_THREE = 3;
	/**
	 * A row with a tracked change on its end mark: NoteLayout gives it a revision balloon and the
	 * cell border renderer draws only its change marker.
	 */
	static final int FLAG_FOUR = 4;
	public static final int FLAG_FIVE = 5;


	int flags;
	CircularList<CellNode> cells;
	/**
	 * Horizontal shift added to the row's own left; cells add it too, together with the row's top.
	 */
	public float offsetX;


	public final boolean isFlagFive() {
		return BitFields.getFlag(this.flags, FLAG_FIVE);
	}

	@Override
	public final void fillFrom(BoundsProvider bounds) {
      // Copies the row's rectangle, then shifts it only horizontally.
      bounds.copyFrom(this);
      bounds.offset(this.offsetX, 0);
      LayoutContainer parentContainer = this.getContainer();

      // Example: content width 600, left 50, offsetX 10 and width 200 give a shifted left of 60,
      // then right 540 and left 340.
      if (this.isFlagFive() && parentContainer != null) {
      	bounds.setRight(parentContainer.getContentWidth() - bounds.getLeft());
      	bounds.setLeft(bounds.getRight() - this.width());
      }
	}

	public final boolean isFlagOne() {
	  return (BitFields.getFlag(this.flags, FLAG_ONE));
	}

	public final boolean isFlagZero() {
	  return (BitFields.getFlag(this.flags, FLAG_ZERO));
	}

	public final CircularList<CellNode> getCells() {
		return this.cells;
	}

	public final boolean isFlagTwo() {
	  return (BitFields.getFlag(this.flags, FLAG_TWO));
	}

	public final boolean isFlagThree() {
		return (BitFields.getFlag(this.flags, FLAG_THREE));
	}

	public final boolean hasCells() {
		return !cells.isEmpty();
	}

	public final boolean isFlagFour() {
	  return (BitFields.getFlag(this.flags, FLAG_FOUR));
	}

	public final void setOffsetX(float value) {
	  this.offsetX = value;
	}

	@Override
	public final void computeBounds(BoundsProvider bounds) {
		this.fillFrom(bounds);
		LayoutContainer parentContainer = this.getContainer();

		if (parentContainer != null) {
			bounds.offset(parentContainer.getMarginLeft(), parentContainer.getMarginTop());
		}
  }

	public RowNode() {
		this.flags = 0;
		this.cells = new CircularList<>();
		this.offsetX = 0;
	}

	@Override
	public final void dispose() {
		super.dispose();
	}

	public final void setFlagZero(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_ZERO, value);
	}

	public final void setFlagFour(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_FOUR, value);
	}

	public final void setFlagFive(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_FIVE, value);
	}

	@Override
	public final int getType() {
		// Type code 3, the value CellNode tests on its parent to recognise a row.
		return 3;
	}

	public final void setFlagOne(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_ONE, value);
	}

	public final void setFlagTwo(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_TWO, value);
	}

	public final void setFlagThree(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_THREE, value);
	}

	@Override
	public final void init() {
		super.init();
		// The cells list is kept; only flags and offsetX are reset.
		this.flags = 0;

		this.offsetX = 0;
	}

	public final CellNode getCell(int offset) {
		// Looks up the cell at the given position in cells through nodeAt.
		return this.cells.nodeAt(offset);
	}
}
