package unnamed;

public final class BidirectionalOverride extends XmlBinding
{
	private final static String[] NAMES = {"bdo"};

	public BidirectionalOverride(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}

	/**
	 * Returns the val token as a TextDirection4.TextDirectionValue, or null when val is absent.
	 */
	public final TextDirection4.TextDirectionValue getValue()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("val");

		return (attribute != null) ? (TextDirection4.TextDirectionValue)new TextDirection4(
			attribute).getEnumValue()
			: null;
	}
}
