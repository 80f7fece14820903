/*
 * Binds the type child of fieldMapData by storing the element and clearing any cached value.
 */
package unnamed;

import org.dom4j.Element;

public class FieldMapType extends XmlBinding
{
	private static final String NAMES[] = {
		"type",
	};
	public static final Class<?> TYPE = FieldMapType.class;
	public FieldMapType(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
