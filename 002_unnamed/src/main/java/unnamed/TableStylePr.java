/*
 * Reads one conditional formatting block of a table style, tblStylePr. Its type attribute selects
 * which table region the block applies to, and its pPr, rPr, tblPr and tcPr children each come
 * back as their typed property wrapper, or null when absent. The static block registers those four
 * child keys so the factory builds the same wrappers.
 */
package unnamed;

/**
 * 功能: 表格样式
 * 
 */
public final class TableStylePr extends XmlBinding
{
	static
	{
		final String uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		XmlObjectFactory.register(uri, "tblStylePr-pPr", ParagraphPropertiesWithChange.TYPE);
		XmlObjectFactory.register(uri, "tblStylePr-rPr", RPrBase.type);
		XmlObjectFactory.register(uri, "tblStylePr-tblPr", TableProperties3.elementClass);
		XmlObjectFactory.register(uri, "tblStylePr-tcPr", TableCellProperties.TYPE);
	}

	private static final String[] childNames = { "tblStylePr" };

	public static final Class<?> TYPE = TableStylePr.class;

	public TableStylePr(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final ParagraphPropertiesWithChange getParagraphProperties()
	{
		final org.dom4j.Element ele = getChildNode("pPr");
		return ele != null ? new ParagraphPropertiesWithChange(ele) : null;
	}

	public final RPrBase getRunProperties()
	{
		final org.dom4j.Element ele = getChildNode("rPr");
		return ele != null ? new RPrBase(ele) : null;
	}

	/**
	 * 获取单元格属性
	 */
	public final TableCellProperties getTableCellProperties()
	{
		final org.dom4j.Element ele = getChildNode("tcPr");
		return ele != null ? new TableCellProperties(ele) : null;
	}

	public final TableProperties3 getTableProperties()
	{
		final org.dom4j.Element ele = getChildNode("tblPr");
		return ele != null ? new TableProperties3(ele) : null;
	}

	public final TableStyleOverride.TableStyleOverrideValue getType()
	{
		final org.dom4j.Element ele = node;
		// Without a type attribute the method returns null. Otherwise TableStyleOverride converts
		// the value, and the result is cast to its nested enum type.
		final org.dom4j.Attribute atr = node.attribute("type");
		if (atr == null)
			return null;

		final TableStyleOverride attr = new TableStyleOverride(atr);
		return (TableStyleOverride.TableStyleOverrideValue) attr.getEnumValue();
	}
}
