package unnamed;

/**
 * Binds cNvPicPr; it reads no attributes or children.
 */
public class NonVisualPictureProps extends XmlBinding
{
	private static final String[] elementNames = new String[] { "cNvPicPr" };

	public static final Class<?> type = NonVisualPictureProps.class;

	public NonVisualPictureProps(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

}
