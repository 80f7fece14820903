/*
 * Wraps a captions element. Its static block registers the wrappers the factory builds for caption
 * and autoCaptions children, keyed by parent and child name joined with a hyphen.
 */
package unnamed;

public class Captions extends XmlBinding
{
	private static final String[] NAMES = { "captions" };
	public static final Class<?> TYPE = Captions.class;

	static {
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "captions-caption", Caption.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "captions-autoCaptions", AutoCaptions.TYPE);
	}

	public Captions(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}
}
