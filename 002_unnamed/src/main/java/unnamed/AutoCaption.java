/*
 * Wraps an autoCaption element, keeping only the dom4j node and setting document to null.
 */
package unnamed;

public class AutoCaption extends XmlBinding
{
	private static final String[] NAMES = { "autoCaption" };
	public static final Class<?> TYPE = AutoCaption.class;

	public AutoCaption(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}
}
