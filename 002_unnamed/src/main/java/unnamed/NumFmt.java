/*
 * Reads the val attribute of a numFmt element, converts it through NumberFormat3 into its enum
 * value and casts that to NumberFormatValue; without val it returns null.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class NumFmt extends XmlBinding
{
	private static final String NAMES[] = {
		"numFmt",
	};
	public static final Class<?> TYPE = NumFmt.class;
	public NumFmt(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	public final NumberFormat3.NumberFormatValue getVal()
	{
		final Attribute tmp = node.attribute("val");
		return tmp == null? null: (NumberFormat3.NumberFormatValue) new NumberFormat3(tmp).getEnumValue();
	}
}
