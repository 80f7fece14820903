/*
 * Gives read access to a chart element, with a single getter for its id attribute.
 */
package unnamed;

/**
 * Binds the chart element and its id attribute.
 */
public class PartC extends XmlBinding
{
	private static final String[] elementNames = new String[] { "chart" };

	public static final Class<?> type = PartC.class;

	public PartC(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	/**
	 * Returns null when id is absent, otherwise a new SignedTwips wrapping it.
	 */
	public final SignedTwips getChartId()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("id");
		return (attribute == null) ? null : new SignedTwips(attribute);
	}


}
