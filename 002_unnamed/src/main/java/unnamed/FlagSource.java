/*
 * Gives read access to graphicFrameLocks. ShadingSource registers it and returns it from
 * getGraphicFrameLocks.
 */
package unnamed;

/**
 * Binds the graphicFrameLocks element and its noChangeAspect attribute.
 */
public class FlagSource extends XmlBinding
{
	private static final String[] elementNames = new String[] { "graphicFrameLocks" };

	public static final Class<?> type = FlagSource.class;

	public FlagSource(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	/**
	 * Returns null when noChangeAspect is absent, otherwise a new BooleanElement over it; each
	 * call builds a fresh wrapper.
	 */
	public final BooleanElement getNoChangeAspect()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("noChangeAspect");
		return (attribute != null) ? new BooleanElement(attribute) : null;
	}
}
