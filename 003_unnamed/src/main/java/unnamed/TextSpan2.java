package unnamed;

/**
 * Data span to contain a character offset range of a text string
 */
public final class TextSpan2
{
	/**
	 * Node that contains the text
	 */
	public TreeNode4 node;
	/**
	 * Initial character offset
	 */
	public int offset = -1;
	/**
	 * Length of target text
	 */
	public int length = -1;
	/**
	 * Default constructor
	 */
	public TextSpan2()
	{
	}
}
