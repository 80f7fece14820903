package unnamed;

/**
 * Abstract data node, either a string or a reference
 */
public abstract class TreeNode4
{
	/**
	 * Kind of data contained in this node.
	 */
	public int kind = 0;
	/**
	 * Attempts to cast to a reference node
	 * @return null by default
	 */
	public ReferenceNode asReference()
	{
		// Each subclass overrides only the accessor matching its own type. The other accessor
		// stays null.
		return null;
	}
	/**
	 * Attempts to cast to a string node
	 * @return null by default
	 */
	public StringNode asString()
	{
		return null;
	}
}
