/*
 * A table cell that places itself inside its row. fillFrom starts from the cell's own rectangle,
 * shifts it by the row's offsetX and top, and mirrors it in the container's content width when the
 * row has flag five set. Cells of a row are chained through leftSibling and rightSibling, and a
 * cell whose parent is not a row borrows the row of its right sibling. Flags 8 to 11 and a span
 * value share the inherited flags integer through BitFields. The constructor and init install the
 * same four default border lines, so fresh and reused cells start alike.
 */
package unnamed;

public final class CellNode extends LayoutContainer {

	public static final class Factory implements CircularList.NodeSource {
		@Override
		public final CircularList.ListNode getNode() {
			return new CellNode();
		}
	}

	// Flag bits
	static final int FLAG_EIGHT = 8;
	static final int FLAG_NINE = 9;
	static final int FLAG_TEN = 10;
	static final int FLAG_ELEVEN = 11;

	// Bit fields
	static final int spanBits = BitFields.pack(12, 13);

	// Relations for formatting.
	public CellNode leftSibling = null;
	public CellNode rightSibling = null;
	public CellPlacement placement = null;

	// Borders
	public BorderLine topBorder = null;
	public BorderLine bottomBorder = null;
	public BorderLine rightBorder = null;
	public BorderLine leftBorder = null;


	public CellNode() {
		set(0, 0, 0, 0);
		this.bottomBorder = StandardValues.lineBottom;
		this.topBorder = StandardValues.lineSingle;
		this.leftBorder = StandardValues.lineLeft;
		this.rightBorder = StandardValues.lineRight;
	}

	@Override
	public final void fillFrom(BoundsProvider bounds) {
		bounds.set(this.left, this.top, this.right, this.bottom);

		if (this.parent != null) {
			RowNode parentRow;
			
      // Type 3 is a row; otherwise the row is taken from the right sibling.
      if (this.parent.getType() == 3)
      	parentRow = (RowNode) this.parent;
      else
        parentRow = (RowNode) this.rightSibling.parent;

      // Cell coordinates are relative to the row, so the row's horizontal offset and top are
      // added.
      bounds.offset(parentRow.offsetX, parentRow.top);
      LayoutContainer parentContainer = parentRow.getContainer();

			// Mirroring uses the shifted left: content width 400, shifted left 30 and width 50
			// give right 370 and left 320.
			if (parentRow.isFlagFive() && parentContainer != null) {
				bounds.setRight(parentContainer.getContentWidth() - bounds.getLeft());
				bounds.setLeft(bounds.getRight() - this.width());
			}
		}
	}

	/**
	 * Follows leftSibling links until one is null, and returns this cell when it has no left
	 * sibling.
	 */
	public final CellNode getLeftmost() {
		CellNode result = this;

		while (result.leftSibling != null)
			result = result.leftSibling;

		return result;
	}

	public final CellNode getRightmost() {
		CellNode result = this;
		
		while (result.rightSibling != null)
			result = result.rightSibling;
		
		return result;
	}

	public final boolean isFlagEight() {
	  return (BitFields.getFlag(this.flags, FLAG_EIGHT));
	}

	public final boolean isFlagNine() {
	  return (BitFields.getFlag(this.flags, CellNode.FLAG_NINE));
	}

	public final boolean isFlagTen() {
	  return (BitFields.getFlag(this.flags, CellNode.FLAG_TEN));
	}
	
	public final boolean isFlagEleven() {
	  return (BitFields.getFlag(this.flags, CellNode.FLAG_ELEVEN));
	}
	
	public final int getSpanValue() {
	  return (BitFields.getField(this.flags, spanBits));
	}

	@Override
	public final void computeBounds(BoundsProvider bounds) {
		this.fillFrom(bounds);
		LayoutContainer parentContainer = this.getContainer();

		if (parentContainer != null) {
			bounds.offset(parentContainer.mMarginLeft, parentContainer.mMarginTop);
		}
	}

	@Override
	public final void dispose() {
		// Drops references to neighbouring cells, the placement and the borders before the
		// inherited cleanup.
		this.placement = null;
		this.leftBorder = null;
		this.rightBorder = null;
		this.topBorder = null;
		this.bottomBorder = null;
		this.rightSibling = null;
		this.leftSibling = null;
		super.dispose();
	}

	public final void setFlagEight(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_EIGHT, value);
	}
	
	public final void setFlagNine(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_NINE, value);
	}
	
	public final void setFlagTen(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_TEN, value);
	}
	
	public final void setFlagEleven(boolean value) {
	  this.flags = BitFields.setFlag(this.flags, FLAG_ELEVEN, value);
	}

	@Override
	public final int getType() {
		// Type code 4; RowNode reports 3, which fillFrom tests on the parent.
		return 4;
	}

	@Override
	public final void init() {
		super.init();
		
		this.leftSibling = null;
		this.rightSibling = null;
		this.placement = null;

	  this.bottomBorder = StandardValues.lineBottom;
		this.topBorder = StandardValues.lineSingle;
		this.leftBorder = StandardValues.lineLeft;
		this.rightBorder = StandardValues.lineRight;
	}

	/**
	 * Stores the value through BitFields into the field that spanBits describes within flags.
	 */
	public final void setSpanValue(int value) {
	  this.flags = BitFields.setField(this.flags, spanBits, value);
	}
}
