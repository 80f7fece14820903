/*
 * Wraps a clrSchemeMapping element, keeping only the dom4j node and setting document to null.
 */
package unnamed;

public class ColorSchemeMapping extends XmlBinding
{
	private static final String[] NAMES = { "clrSchemeMapping" };
	public static final Class<?> TYPE = ColorSchemeMapping.class;

	public ColorSchemeMapping(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}
}
