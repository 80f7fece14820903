/*
 * A ShapeNode3 carrying an AdjustList source and a LineFormat2 that it returns as its path; both
 * are plain fields, set and read without checks.
 */
package unnamed;

public final class GraphEdge extends ShapeNode3
{
	private AdjustList source;
	private LineFormat2 owner;
	
	@Override
	public final LineFormat2 getPath()
	{
		return owner;
	}

	@Override
	public final void setPath(LineFormat2 owner)
	{
		this.owner = owner;
	}

	public final AdjustList getSource()
	{
		return source;
	}

	public final void setSource(AdjustList adjustList)
	{
		this.source = adjustList;
	}
}
