/*
 * Adds row-level revision accessors to the shared row property getters. The ins and del children
 * come back as RevisionMark and trPrChange as TableRowPropertiesChange, each null when absent. The
 * static block registers the trPr child keys that the factory uses.
 */
package unnamed;

/**
 * 行属性
 * 
 */
public final class TableRowProperties2 extends RowPropertiesBase
{
	static
	{
		final String uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		XmlObjectFactory.register(uri, "trPr-trHeight", TableRowHeight.TYPE);
		XmlObjectFactory.register(uri, "trPr-gridBefore", IntegerAttributes.elementClass);
		XmlObjectFactory.register(uri, "trPr-gridAfter", IntegerAttributes.elementClass);
		XmlObjectFactory.register(uri, "trPr-tblHeader", OnOffValue.TYPE);
		XmlObjectFactory.register(uri, "trPr-trPrChange", TableRowPropertiesChange.TYPE);
	}

	public static final String[] tagNames = { "trPr" };

	public static final Class<?> TYPE = TableRowProperties2.class;

	public TableRowProperties2(final org.dom4j.Element ele)
	{
		super(ele);
	}

	/**
	 * 插入
	 */
	public final RevisionMark getInsRevision()
	{
		// The local variable named node shadows the inherited field, so this reads the child only
		// and leaves the wrapper's own node untouched.
		final org.dom4j.Element node = getChildNode("ins");
		return node != null ? new RevisionMark(node) : null;
	}

	/**
	 * 删除
	 */
	public final RevisionMark getDelRevision()
	{
		final org.dom4j.Element node = getChildNode("del");
		return node != null ? new RevisionMark(node) : null;
	}

	/**
	 * 行属性变化标记
	 */
	public final TableRowPropertiesChange getTrPrChange()
	{
		final org.dom4j.Element ele = getChildNode("trPrChange");
		return ele != null ? new TableRowPropertiesChange(ele) : null;
	}
}
