/*
 * Plain holder on ShapeNode3 for a node's target rectangle, source, indices and child commands,
 * with getPath and setPath bound to a LineFormat2 field. Setters store the passed reference as is
 * and getters return it, so the index list and children array stay shared with whoever set them;
 * all fields start null.
 */
package unnamed;

import java.util.List;

public final class GraphNode extends ShapeNode3
{
	private FloatRectangle target;
	private AdjustList source;
	private List<Integer> indices;
	private PathCommand[] children;
	private LineFormat2 owner;

	public final void setTarget(FloatRectangle target)
	{
		this.target = target;
	}

	public final void setSource(AdjustList source)
	{
		this.source = source;
	}

	public final void setChildren(PathCommand[] children)
	{
		this.children = children;
	}

	public final FloatRectangle getTarget()
	{
		return target;
	}

	public final List<Integer> getIndices()
	{
		return indices;
	}

	public final PathCommand[] getChildren()
	{
		return children;
	}

	@Override
	public final LineFormat2 getPath()
	{
		return owner;
	}

	@Override
	public final void setPath(LineFormat2 path)
	{
		this.owner = path;
	}

	public final void setIndices(List<Integer> indices)
	{
		this.indices = indices;
	}
}
