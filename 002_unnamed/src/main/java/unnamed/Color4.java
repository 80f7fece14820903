/*
 * Wraps a color element. getVal returns the raw text of its val attribute without parsing it, or
 * null when val is absent.
 */
package unnamed;

public class Color4 extends XmlBinding
{
	private static final String[] NAMES = { "color" };
	public static final Class<?> TYPE = Color4.class;

	public Color4(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}

	public final String getVal()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("val");

		return (attribute == null) ? null
			: attribute.getValue();
	}
}
