package unnamed;

/**
 * A table cell with merge values, preferred width, text flow, fit and wrap flags and
 * four borders.
 * 
 */
public final class TableCell4 {

	/** The four cell borders. */
	BorderLine[] borders = new BorderLine[4];

	/** Cell label. */
	@Deprecated
	private String label = null;

	/** Horizontal merge value. */
	int horizontalMerge;

	/** Vertical merge value. */
	int verticalMerge;

	/** Preferred width. */
	int preferredWidth;

	/** Text flow. */
	int textFlow;

	/** Whether to fit the text into the cell. */
	boolean fitText;

	/** Whether wrapping is turned off. */
	boolean noWrap;

	/**
	 * The default valued constructor sets merges, preferred width and text flow to 0,
	 * turns fit text on and no-wrap off.
	 */
	public TableCell4() {
		this.horizontalMerge = 0;
		this.verticalMerge = 0;
		this.preferredWidth = 0;
		this.textFlow = 0;
		this.fitText = true;
		this.noWrap = false;
	}

	/**
	 * Constructor to duplicate a table cell.
	 * 
	 * @param copy
	 *            Table cell to copy/duplicate.
	 */
	public TableCell4(final TableCell4 copy) {
		// The four BorderLine references are copied, not the objects, so both cells share them.
		// The label is not copied.
		horizontalMerge = copy.horizontalMerge;
		verticalMerge = copy.verticalMerge;
		preferredWidth = copy.preferredWidth;
		textFlow = copy.textFlow;
		fitText = copy.fitText;
		noWrap = copy.noWrap;
		System.arraycopy(copy.borders, 0, borders, 0, 4);
	}

	public final int getTextFlow() {
		return textFlow;
	}

	public final void setBorders(final BorderLine[] newBorders) {
		// newBorders needs at least four entries, or arraycopy throws. References are stored, not
		// copied.
		System.arraycopy(newBorders, 0, borders, 0, 4);
	}

	public final int getHorizontalMerge() {
		return horizontalMerge;
	}

	public final int getVerticalMerge() {
		return verticalMerge;
	}

	/**
	 * Array order: 0 is top, 1 is left, 2 is bottom, 3 is right.
	 */
	public final BorderLine getTopBorder() {
		return borders[0];
	}

	public final BorderLine getLeftBorder() {
		return borders[1];
	}

	public final BorderLine getBottomBorder() {
		return borders[2];
	}

	public final BorderLine getRightBorder() {
		return borders[3];
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * Whether the text should be fitted into the cell.
	 * 
	 * @return The fit text value.
	 */
	public final boolean isFitText() {
		return fitText;
	}

	/**
	 * Whether wrapping is turned off.
	 * 
	 * @return The no wrap value.
	 */
	public final boolean isNoWrap() {
		return noWrap;
	}

	/** Get borders. */
	public final BorderLine[] getBorders() {
		// Returns the internal array, so changes made by the caller change this cell.
		return this.borders;
	}

	public final int getPreferredWidth() {
		return preferredWidth;
	}

	/** Set textFlow. */
	public final void setTextFlow(final int newTextFlow) {
		this.textFlow = newTextFlow;
	}

	/**
	 * @param fitText
	 *            The fitText to set.
	 */
	public final void setFitText(final boolean fitText) {
		this.fitText = fitText;
	}

	/**
	 * @param noWrap
	 *            The noWrap to set.
	 */
	public final void setNoWrap(final boolean noWrap) {
		this.noWrap = noWrap;
	}

	/**
	 * Set the label for this table cell. Does not affect its contents.
	 * 
	 * @param labelText
	 *            New label for this table cell.
	 */
	public final void setLabel(final String labelText) {
		this.label = labelText;
	}

	public final void setPreferredWidth(final int newPreferredWidth) {
		this.preferredWidth = newPreferredWidth;
	}

	public final void setHorizontalMerge(final int newHorizontalMerge) {
		this.horizontalMerge = newHorizontalMerge;
	}

	public final void setVerticalMerge(final int newVerticalMerge) {
		this.verticalMerge = newVerticalMerge;
	}

	@Override
	public final String toString() {
		StringBuilder text;
		int i;

		// Label and preferred width are left out. Each border after the first is preceded by a tab
		// and a newline, and a null border prints as "null".
		text = new StringBuilder();
		text.append("TableCell:");
		text.append("\nhoriMerge = " + horizontalMerge);
		text.append("\nvertMerge = " + verticalMerge);
		text.append("\ntextFlow = " + textFlow);
		text.append("\nfFitText = " + fitText);
		text.append("\nfNoWrap = " + noWrap);

		text.append("\nbrc = {");
		text.append(borders[0]);
		for (i = 1; i < borders.length; i++) {
			text.append("\t\n" + borders[i]);
		}
		text.append("\n}");

		return text.toString();
	}

}
