/*
 * Binds a whole parsed comments document rather than an element: document is set and node is left
 * null. The static block registers the comments-root and comments keys.
 */
package unnamed;

public class CommentsRoot extends XmlBinding
{
	public static final String[] tagNames = { "comments-root" };

	public static final Class<?> TYPE = CommentsRoot.class;

	static
	{
		final String uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		XmlObjectFactory.register(uri, "comments-root", TYPE);
		XmlObjectFactory.register(uri, "comments", Comments.elementClass);
	}

	public CommentsRoot(final org.dom4j.Document doc)
	{
		assert doc != null;
		this.document = doc;
		this.node = null;
	}
}
