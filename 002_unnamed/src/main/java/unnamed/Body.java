package unnamed;

/**
 * The { @code Body } is the container for the main document
 * story for the document.  It contains the block level
 * elements of the document contents area.
 */
public class Body extends BlockContainer
{
	/**
	 * The name of this XML element.
	 */
	public static final String[] NAMES = {"body"};

	/**
	 * The Java class reference for the Body class.
	 */
	public static final Class<?> TYPE = Body.class;

	// Registers the child element types of the body.
	static {
		// Keys use the "body-" prefix, so only sectPr, p and tbl that are direct children of body
		// get these types.
		final String uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		XmlObjectFactory.register(uri, "body-sectPr", SectionProperties4.TYPE);
		XmlObjectFactory.register(uri, "body-p", Paragraph2.TYPE);
		XmlObjectFactory.register(uri, "body-tbl", Table2.elementClass);
	}

	/**
	 * The { @code Body#(Node) } constructor creates a new instance
	 * of a Java document body object that represents the CT_Body complex
	 * type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing document body
	 * node to consume
	 * its content in an object-oriented fashion.
	 *
	 * @param node The XML block-level container element from the
	 *             Wordprocessingml file.
	 */
	public Body(org.dom4j.Element node)
	{
		// The superclass constructor runs first; document and node are then assigned again here,
		// so these values are the final ones.
		super(node);
		document = null;
		this.node = node;
	}
}
