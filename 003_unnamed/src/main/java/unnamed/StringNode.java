package unnamed;

/**
 * Data node which contains a string.
 */
public final class StringNode extends TreeNode4
{
	/**
	 * String value
	 */
	public String text;
	/**
	 * Index of the string, -1 when not set.
	 */
	public int index = -1;
	/**
	 * Default constructor which sets the node kind to 2 (string)
	 */
	public StringNode()
	{
		// kind is a plain public field. Changing it does not change what asString returns.
		kind = 2;
	}
	@Override
	public final ReferenceNode asReference()
	{
		return null;
	}
	@Override
	public final StringNode asString()
	{
		return this;
	}
}
