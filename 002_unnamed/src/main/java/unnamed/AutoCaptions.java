/*
 * Wraps an autoCaptions element. Its static block registers AutoCaption with the factory for
 * autoCaption children, keyed by parent and child name under the WordprocessingML main namespace.
 */
package unnamed;

public class AutoCaptions extends XmlBinding
{
	private static final String[] NAMES = { "autoCaptions" };
	public static final Class<?> TYPE = AutoCaptions.class;

	static {
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "autoCaptions-autoCaption", AutoCaption.TYPE);
	}

	public AutoCaptions(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}
}
