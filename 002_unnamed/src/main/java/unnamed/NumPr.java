/*
 * Binds a numPr element, whose ilvl and numId children are registered as IntegerAttributes and
 * fetched through getChild with that class rather than by wrapping getChildNode.
 */
package unnamed;

import org.dom4j.Element;

public final class NumPr extends XmlBinding
{
	private static final String NAMES[] = {
		"numPr",
	};
	public static final Class<?> TYPE = NumPr.class;
	/**
	 * These registrations happen only once NumPr is initialized, for example on the first read of
	 * NumPr.TYPE.
	 */
	static
	{
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numPr-ilvl", IntegerAttributes.elementClass);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numPr-numId", IntegerAttributes.elementClass);
	}
	public NumPr(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	public final IntegerAttributes getIlvl()
	{
		return getChild("ilvl", IntegerAttributes.class);
	}
	public final IntegerAttributes getNumId()
	{
		return getChild("numId", IntegerAttributes.class);
	}
}
