/*
 * Declares abstract accessors for a table row: index, column and row spans, vertical merge, fill
 * character, borders, cells and height.
 */
package unnamed;

public abstract class TableRowProperties {
	public abstract int getIndex();
	
	public abstract Integer getColumnSpan();
	
	public abstract Integer getRowSpan();
	
	public abstract BorderSet2 getVerticalMerge();
	
	public abstract char getFillChar();
	
	public abstract LineSpacing getBorders();
	
	public abstract TextElement[] getCells();
	
	public abstract DeprecatedStyle getRowHeight();
}
