/*
 * Holds one cell's mutable layout values: style flag bits, a bounds rectangle, an anchor row and
 * column, a ratio and an optional decoration item. All fields are public for direct reads and
 * writes. The constructor and clear() set exactly the same reset values, so an instance can be
 * reused instead of being allocated again.
 */
package unnamed;

import android.graphics.Rect;

public final class CellLayoutState
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	public short styleFlags;
	
	public Rect bounds;
	
	public int anchorRow;
	
	public int anchorColumn;
	
	public float ratio;
	
	public Item decoration;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public CellLayoutState()
	{
		this.styleFlags = 0;
		this.bounds = new Rect();
		// Anchor row and column start at -1 rather than 0, and clear() restores the same -1
		// values.
		this.anchorRow = -1;
		this.anchorColumn = -1;
		this.ratio = (float)0;
		this.decoration = null;
	}
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================
	
	public final void clear()
	{
		this.styleFlags = 0;
		// Zeroes the existing Rect in place instead of replacing it, so code already holding a
		// reference to bounds sees the reset values.
		this.bounds.set(0,0,0,0);
		this.anchorRow = -1;
		this.anchorColumn = -1;
		this.ratio = (float)0;
		this.decoration = null;
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
