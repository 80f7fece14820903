/*
 * Gives read access to cNvGraphicFramePr and its graphicFrameLocks child, which it registers
 * without a parent prefix in the main namespace.
 */
package unnamed;

public class ShadingSource extends XmlBinding
{
	private static final String[] elementNames = new String[] { "cNvGraphicFramePr" };

	public static final Class<?> type = ShadingSource.class;

	public ShadingSource(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main", 
				"graphicFrameLocks",
				FlagSource.type);
	}
	
	/**
	 * Finds the graphicFrameLocks child and wraps it as a FlagSource, or returns null when it is
	 * absent.
	 */
	public final FlagSource getGraphicFrameLocks()
	{
		org.dom4j.Element childElement = this.getChildNode("graphicFrameLocks");
		return (childElement != null) ?
			new FlagSource(childElement) : null;
	}
}
