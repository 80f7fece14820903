/*
 * Binds the legacy child of a lvl element by storing the element and clearing any cached value.
 */
package unnamed;

import org.dom4j.Element;

public class Legacy extends XmlBinding
{
	private static final String NAMES[] = {
		"legacy",
	};
	public static final Class<?> TYPE = Legacy.class;
	public Legacy(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
