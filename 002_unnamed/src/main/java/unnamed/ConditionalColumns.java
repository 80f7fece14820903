package unnamed;

/**
 * The { @code ConditionalColumns } class encapsulates the
 * column range of a bookmark range item used within a WordprocessingML
 * file, and provides accessors to its "colFirst" and "colLast"
 * attributes.
 */
public class ConditionalColumns extends CommentOrBookmarkMarker
{
	/**
	 * The Java class reference for the ConditionalColumns class.
	 */
	public static final Class<?> TYPE = ConditionalColumns.class;

	/**
	 * The { @code ConditionalColumns#(Node) } constructor creates a new
	 * instance of a Java bookmark range column object that represents the
	 * CT_BookmarkRange
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used whenever there exists a column region
	 * that needs to be
	 * parsed for its range.
	 *
	 * @param node The XML bookmark range element from the
	 *             WordprocessingML file.
	 */
	public ConditionalColumns(org.dom4j.Element node)
	{
		// Node handling is inherited from CommentOrBookmarkMarker.
		super(node);
	}

	/**
	 * The { @code #getColFirst()} method retrieves the starting
	 * column for the provided bookmark.
	 *
	 * @return The bookmark starting column, or { @code null} if no first column
	 * was provided.
	 */
	public final RawElement getColFirst()
	{
		final org.dom4j.Attribute attribute = node.attribute("colFirst");

		// colFirst is returned unparsed as a RawElement, so converting it to a number is left to
		// the caller. Null means the attribute is absent.
		return (attribute != null) ? new RawElement(attribute) : null;
	}

	/**
	 * The { @code #getColLast()} method retrieves the ending
	 * column for the provided bookmark.
	 *
	 * @return The bookmark ending column, or { @code null} if no last column
	 * was provided.
	 */
	public final RawElement getColLast()
	{
		final org.dom4j.Attribute attribute = node.attribute("colLast");

		// Same rule for colLast: raw text, or null when absent. Nothing here checks the order of
		// colFirst and colLast.
		return (attribute != null) ? new RawElement(attribute) : null;
	}
}
