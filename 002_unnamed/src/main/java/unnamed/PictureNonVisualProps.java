/*
 * Gives read access to nvPicPr. Its static block registers the class itself under key nvPicPr in
 * the main namespace, and its two children under nvPicPr- keys in the picture namespace.
 */
package unnamed;

public class PictureNonVisualProps extends XmlBinding
{
	public static final String[] elementNames = new String[] { "nvPicPr" };

	public static final Class<?> type = PictureNonVisualProps.class;

	/**
	 * Stores the element as node and leaves document null.
	 */
	public PictureNonVisualProps(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}
	
	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main",
				"nvPicPr",
				type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/picture",
				"nvPicPr-cNvPr",
				TextSource3.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/picture",
				"nvPicPr-cNvPicPr",
				NonVisualPictureProps.type);
	}


	/**
	 * Goes through the inherited getChild with the target class instead of getChildNode plus a
	 * constructor call.
	 */
	public final TextSource3 getCNvPr()
	{
		return this.getChild("cNvPr", TextSource3.class);
	}

}
