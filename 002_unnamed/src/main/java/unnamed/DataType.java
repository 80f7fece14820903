/*
 * Binds the dataType child of mailMerge by storing the element and clearing any cached value.
 */
package unnamed;

import org.dom4j.Element;

public class DataType extends XmlBinding
{
	private static final String NAMES[] = {
		"dataType",
	};
	public static final Class<?> TYPE = DataType.class;
	public DataType(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
