package unnamed;

public class BottomBorder extends PageBorderSide
{
	/**
	 * The names of all XML elements implementing the bottom border type.
	 */
	private final static String[] NAMES = {"bottom"};

	/**
	 * The Java class reference to the BottomBorder class.
	 */
	public static final Class<?> TYPE = BottomBorder.class;

	/**
	 * Wraps an existing "bottom" border element.
	 */
	public BottomBorder(org.dom4j.Element node)
	{
		super(node);

		// node and document are assigned again after the superclass constructor, so these values
		// are the final ones.
		this.node = node;
		document = null;
	}
}
