/*
 * Wraps any of the width-like elements tblW, tcW, tblInd and tblCellSpacing, reading w through
 * FloatProperty and type through WidthType.
 */
package unnamed;

public class TableWidth extends XmlBinding
{
	public static final String[] tagNames = { "tblW", "tcW", "tblInd", "tblCellSpacing" };

	public static final Class<?> TYPE = TableWidth.class;

	public TableWidth(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final FloatProperty getWidth()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("w");
		return atr == null ? null : new FloatProperty(atr);
	}

	public final WidthType.WidthTypeValue getType()
	{
		final org.dom4j.Element ele = node;
		// Null when type is absent, even if w is present, so a bare width reports no unit here.
		final org.dom4j.Attribute atr = node.attribute("type");
		if (atr == null)
			return null;

		final WidthType type = new WidthType(atr);
		return (WidthType.WidthTypeValue) type.getEnumValue();
	}
}
