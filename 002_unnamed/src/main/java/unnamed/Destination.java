/*
 * Binds the destination child of mailMerge by storing the element and clearing any cached value.
 */
package unnamed;

import org.dom4j.Element;

public class Destination extends XmlBinding
{
	private static final String NAMES[] = {
		"destination",
	};
	public static final Class<?> TYPE = Destination.class;
	public Destination(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
