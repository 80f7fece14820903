/*
 * Wraps a text box's txbxContent as a block container. The static block registers the child kinds
 * it may hold: paragraphs, tables, bookmark start and end markers and structured document tags.
 */
package unnamed;

public class TextboxContent extends BlockContainer
{
	static
	{
		final String uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		XmlObjectFactory.register(uri, "txbxContent-p", Paragraph2.TYPE);
		XmlObjectFactory.register(uri, "txbxContent-tbl", Table2.elementClass);
		XmlObjectFactory.register(uri, "txbxContent-bookmarkStart", BookmarkStart.TYPE);
		XmlObjectFactory.register(uri, "txbxContent-bookmarkEnd", CommentOrBookmarkMarker.TYPE);
		XmlObjectFactory.register(uri, "txbxContent-sdt", StructuredDocumentTag.TYPE);
	}

	public static final String[] tagNames = { "txbxContent" };

	public static final Class<?> TYPE = TextboxContent.class;

	public TextboxContent(final org.dom4j.Element ele)
	{
		super(ele);
		this.document = null;
		this.node = ele;
	}
}
