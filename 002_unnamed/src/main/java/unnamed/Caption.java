/*
 * Wraps a caption element, keeping only the dom4j node and setting document to null.
 */
package unnamed;

public final class Caption extends XmlBinding
{
	private static final String[] NAMES = { "caption" };
	public static final Class<?> TYPE = Caption.class;

	public Caption(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}
}
