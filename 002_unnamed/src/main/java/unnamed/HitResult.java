package unnamed;

/**
 * Encapsulates the result of a hit test.
 */
public final class HitResult {

	/** Hit row. */
	private int row;
	SelectionInfo linkedRef;
	public boolean flagged;
	DragHandle kind;
	ClipShape note;
	private BreakType breakType;
	private DrawingObject layout;
	private SelectionMode lineStyle;
	/** True if the row was set by {@code setRowMerged}. */
	private boolean merged;
	private boolean selected;
	private int index;
	private int spanCount; //default is 0

	/**
	 * Creates an empty result.
	 */
	public HitResult() {
		// layout stays null, and row and index stay 0, until set. spanCount's 0 default is
		// explicit.
		selected = false;
		spanCount = 0;
		lineStyle = SelectionMode.NORMAL;
		kind = DragHandle.None;
		note = null;
		linkedRef = null;
		flagged = false;
		breakType = BreakType.NORMAL;
	}

	/**
	 * Setter.
	 * <br>[in] value - argument.
	 */
	public final void setBreakType(BreakType value) {
		breakType = value;
	}

	/**
	 * Getter.
	 * <br>[-] breakType - the property value.
	 */
	public final HitResult.BreakType getBreakType() {
		return breakType;
	}

	/**
	 * Getter.
	 * <br>[-] layout - the property value.
	 */
	public final DrawingObject getLayout() {
		return layout;
	}

	/**
	 * Setter.
	 * <br>[in] value - argument.
	 */
	public final void setLayout(DrawingObject value) {
		layout = value;
	}

	/**
	 * Setter.
	 * <br>[in] value - argument.
	 */
	public final void setLineStyle(SelectionMode value) {
		lineStyle = value;
	}

	/**
	 * Getter.
	 * <br>[-] lineStyle - the property value.
	 */
	public final SelectionMode getLineStyle() {
		return lineStyle;
	}

	/**
	 * Setter.
	 * <br>[in] value - argument.
	 */
	public final void setIndex(int value) {
		this.index = value;
	}

	/**
	 * Getter.
	 * <br>[-] index - the property value.
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * Sets the selection row.
	 * <br>[in] value - user row.
	 */
	public final void setRowNotMerged(int value) {
		// Only these two setters write row, so row and merged always change together. This one
		// clears merged.
		this.row = value;
		this.merged = false;
	}

	/**
	 * Sets the selection row.
	 * <br>[in] user row.
	 */
	public final void setRowMerged(int value) {
		// Same row setter, but this one marks the row as merged for isMerged.
		this.row = value;
		this.merged = true;
	}

	/**
	 * Sets the selection field to true/false.
	 * <br>[in] value - input boolean.
	 */
	public final void setSelected(boolean value) {
		// HitTester2 sets this to true on results from its last-page fallback.
		this.selected = value;
	}

	/**
	 * Is selected.
	 * <br>[-] selected - the property value.
	 */
	public final boolean isSelected() {
		return selected;
	}

	/**
	 * Getter.
	 * <br>[-] this.note
	 */
	public final ClipShape getNote() {
		return note;
	}

	/**
	 * Setter.
	 * <br>[in] value - argument.
	 */
	public final void setNote(ClipShape value) {
		note = value;
	}

	/**
	 * Is merged.
	 * <br>[-] this.merged
	 */
	public final boolean isMerged() {
		return merged;
	}

	/**
	 * Gets the selection row.
	 * <br>[-] row - user row.
	 */
	public final int getRow() {
		return row;
	}

	/**
	 * Setter.
	 * <br>[in] value - argument.
	 */
	public final void setSpanCount(int value) {
		spanCount = value;
	}

	/**
	 * Getter.
	 * <br>[-] spanCount - the property value.
	 */
	public final int getSpanCount() {
		return spanCount;
	}

	/**
	 * Getter.
	 * <br>[-] linkedRef - the property value.
	 */
	public final SelectionInfo getLinkedRef() {
		return linkedRef;
	}

	/**
	 * Returns true if a linked reference is set.
	 */
	public final boolean hasLinkedRef() {
		// True once any non-null SelectionInfo is set; setLinkedRef(null) makes it false again.
		return linkedRef != null;
	}

	/**
	 * Setter.
	 * <br>[in] value - argument.
	 */
	public final void setLinkedRef(SelectionInfo value) {
		linkedRef = value;
	}

	/**
	 * Getter.
	 * <br>[-] kind - the property value.
	 */
	public final DragHandle getKind() {
		return kind;
	}

	/**
	 * Setter.
	 * <br>[in] value - argument.
	 */
	public final void setKind(DragHandle value) {
		kind = value;
	}
/**
 * Identifies the type of break associated with the selection.
 */
	public enum BreakType {
		/**
		 * NORMAL is the default set by the constructor.
		 */
		NORMAL,
		SECTION_BREAK,
	}
}
