package unnamed;

public class Break extends XmlBinding
{
	/**
	 * The names of all XML elements implementing the br type.
	 */
	private final static String[] NAMES = {"br"};

	/**
	 * The Java class reference to the CT_Br class.
	 */
	public static final Class<?> TYPE = Break.class;

	/**
	 * The { @code Break#(Node) } constructor creates a new instance
	 * of a Java text break object that represents the CT_Br complex
	 * type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing text break
	 * node to consume
	 * its content in an object-oriented fashion.
	 *
	 * @param node The linebreak properties element from the
	 *             WordprocessingML file.
	 */
	public Break(org.dom4j.Element node)
	{
		this.node = node;
		document = null;
	}

	/**
	 * Returns the type token as a BreakTypeValue, or null when type is absent.
	 */
	public final BreakType2.BreakTypeValue getType()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("type");

		return (attribute == null) ? null : (BreakType2.BreakTypeValue)new BreakType2(
			attribute).getEnumValue();
	}

}
