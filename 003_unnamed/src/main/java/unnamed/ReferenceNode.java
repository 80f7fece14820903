package unnamed;

/**
 * Data node which contains a cell range reference
 */
public final class ReferenceNode extends TreeNode4
{
	/**
	 * Cell range target
	 */
	public CellRange4 target;
	/**
	 * Default constructor which sets the kind to 1 by default
	 */
	public ReferenceNode()
	{
		// Kind 1 pairs with asReference returning this. StringNode uses kind 2.
		kind = 1;
	}
	@Override
	public final ReferenceNode asReference()
	{
		return this;
	}
	@Override
	public final StringNode asString()
	{
		return null;
	}
}
