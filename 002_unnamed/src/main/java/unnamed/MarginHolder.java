/*
 * Gives read access to a size that cx and cy attributes hold. It is registered for anchor-extent,
 * inline-extent and xfrm-ext.
 */
package unnamed;

/**
 * Binds a size given by cx and cy attributes (the extent or ext element).
 */
public class MarginHolder extends XmlBinding
{
	public static final String[] elementNames = new String[] { "extent", "ext" };

	public static final Class<?> type = MarginHolder.class;

	public MarginHolder(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	/**
	 * Returns null when cx is missing, otherwise a new LongValue over it; getCy does the same for
	 * cy.
	 */
	public final LongValue getCx()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("cx");
		return (attribute != null) ? new LongValue(attribute) : null;
	}

	public final LongValue getCy()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("cy");
		return (attribute != null) ? new LongValue(attribute) : null;
	}

}
