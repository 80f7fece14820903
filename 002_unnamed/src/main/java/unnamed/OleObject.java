/*
 * Binds an object element and registers OleObject2 for OLEObject in a different namespace from the
 * other registrations, keyed by the bare child name with no parent prefix.
 */
package unnamed;

import org.dom4j.Element;

public class OleObject extends XmlBinding
{
	public static final String NAMES[] = {
		"object",
	};
	public static final Class<?> TYPE = OleObject.class;
	static
	{
		XmlObjectFactory.register("urn:schemas-microsoft-com:office:office", "OLEObject", OleObject2.elementClass);
	}
	public OleObject(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
