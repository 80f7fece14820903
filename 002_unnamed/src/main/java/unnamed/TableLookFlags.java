/*
 * Declares abstract Boolean accessors for first and last row and column flags and for row and
 * column banding.
 */
package unnamed;

public abstract class TableLookFlags {
	public abstract Boolean isFirstRow();
	
	public abstract Boolean isLastRow();
	
	public abstract Boolean isFirstColumn();
	
	public abstract Boolean isLastColumn();
	
	public abstract Boolean hasRowBands();
	
	public abstract Boolean hasColumnBands();
}
