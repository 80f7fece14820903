/*
 * Binds the type child of odso, separate from FieldMapType, by storing the element and clearing
 * any cached value.
 */
package unnamed;

import org.dom4j.Element;

public class OdsoType extends XmlBinding
{
	private static final String NAMES[] = {
		"type",
	};
	public static final Class<?> TYPE = OdsoType.class;
	public OdsoType(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
