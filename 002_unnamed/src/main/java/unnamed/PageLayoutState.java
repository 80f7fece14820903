/*
 * Layout context that adds a pending-break flag and its offset, which is -1 when unset.
 */
package unnamed;

public final class PageLayoutState extends TableLayoutState
{
	public boolean hasPendingBreak;
	public int breakIndex;
	
	public PageLayoutState()
	{
		super();
		this.hasPendingBreak = false;
		this.breakIndex = -1;
	}
}
