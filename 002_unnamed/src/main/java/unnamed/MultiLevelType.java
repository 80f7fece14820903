/*
 * Reads the val attribute of a multiLevelType element, converts it through MultiLevelType2 into
 * its enum value and casts that to MultiLevelTypeValue; a missing attribute gives null.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class MultiLevelType extends XmlBinding
{
	private static final String NAMES[] = {
		"multiLevelType",
	};
	public static final Class<?> TYPE = MultiLevelType.class;
	public MultiLevelType(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	public final MultiLevelType2.MultiLevelTypeValue getMultiLevelType()
	{
		final Attribute tmp = node.attribute("val");
		return tmp == null? null: (MultiLevelType2.MultiLevelTypeValue) new MultiLevelType2(tmp).getEnumValue();
	}
}
