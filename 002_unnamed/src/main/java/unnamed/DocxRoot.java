/*
 * Binds the parsed main document part as a whole: document is set and node stays null. The static
 * block registers the docx-root and document keys.
 */
package unnamed;

public class DocxRoot extends XmlBinding
{
	public static final Class<?> TYPE = DocxRoot.class;

	static
	{
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docx-root", TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "document", Document2.elementClass);
	}

	public DocxRoot(final org.dom4j.Document doc)
	{
		this.document = doc;
		this.node = null;
	}
}
