/*
 * Table cell node, A2006_TC by default, that reports merge flags from its properties and carries a
 * column index set by callers.
 */
package unnamed;

public class TableCellElement extends ElementNode {
	/**
	 * Stays -1 until setColumnIndex is called; nothing here computes it.
	 */
	private int columnIndex = -1;
	
	// =============================================
	// Construction
	// =============================================
	public TableCellElement(final NodeIndex position) {
		this(position, OfficeXmlElement.A2006_TC);
	}

	public TableCellElement(final NodeIndex position,
			final OfficeXmlElement type) {
		super(position, type);
	}
	
	/**
	 * True whenever the merge property is present at all, whatever its value; hasVerticalMerge
	 * works the same way.
	 */
	public final boolean hasHorizontalMerge() {		
		return !getProperty(OoxmlPropertyTag.PR_A2006_TC_HMERGE).empty();
	}
	
	public final boolean hasVerticalMerge() {		
		return !getProperty(OoxmlPropertyTag.PR_A2006_TC_VMERGE).empty();
	}
	
	public final void setColumnIndex(int value) {
		columnIndex = value;
	}
	
	public final int getColumnIndex() {
		return columnIndex;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
				
		return sb.toString();
	}
}
