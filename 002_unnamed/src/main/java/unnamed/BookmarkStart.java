package unnamed;

/**
 * The { @code BookmarkStart } class encapsulates the
 * column bookmark region type declared in the wml-main.xsd schema and
 * provides
 * an accessor to the name of the bookmark.
 */
public class BookmarkStart extends ConditionalColumns
{
	/**
	 * The names of all XML elements implementing the
	 * bookmarkStart type.
	 */
	private final static String[] NAMES = {"bookmarkStart"};

	/**
	 * The Java class reference to the CT_BookmarkStart class.
	 */
	public static final Class<?> TYPE = BookmarkStart.class;

	/**
	 * The { @code BookmarkStart#(Node) } constructor creates a new
	 * instance of a Java bookmark range column object that represents the
	 * CT_BookmarkRange
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used whenever there exists a column region
	 * that needs to be
	 * parsed for its range.
	 *
	 * @param node The XML bookmark start element from the
	 *             WordprocessingML file.
	 */
	public BookmarkStart(org.dom4j.Element node)
	{
		// All node handling is inherited; this class adds only the name accessor.
		super(node);
	}

	/**
	 * The { @code #getName()} method retrieves the bookmark name for
	 * the provided bookmark.
	 *
	 * @return The bookmark name identifier, or { @code null} if no
	 * identifier was found.
	 */
	public final String getName()
	{
		final org.dom4j.Attribute attribute = node.attribute("name");

		// Returns the raw name text, or null when the attribute is absent; the text is not parsed
		// or trimmed here.
		return (attribute == null) ? null : attribute.getValue();
	}
}
