/*
 * Reads the children of a table cell property element (tcPr) by local name, returning a typed
 * wrapper for each one found and null when the child is absent. The static block maps
 * 'tcPr-<child>' keys in the WordprocessingML namespace to wrapper classes before any instance
 * exists. Most getters go through getChild with the matching class, while getHideMark wraps the
 * raw child from getChildNode itself.
 */
package unnamed;

public class CellPropertiesBase extends XmlBinding
{
	/**
	 * Runs once when the class is initialised. Several keys, such as noWrap, tcFitText and
	 * hideMark, share OnOffValue, so the key rather than the class tells them apart.
	 */
	static
	{
		final String uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		XmlObjectFactory.register(uri, "tcPr-tcW", TableWidth.TYPE);
		XmlObjectFactory.register(uri, "tcPr-vMerge", VerticalMerge.TYPE);
		XmlObjectFactory.register(uri, "tcPr-hMerge", HorizontalMerge.TYPE);
		XmlObjectFactory.register(uri, "tcPr-textDirection", TextDirection3.TYPE);
		XmlObjectFactory.register(uri, "tcPr-vAlign", VerticalAlign.TYPE);
		XmlObjectFactory.register(uri, "tcPr-tcFitText", OnOffValue.TYPE);
		XmlObjectFactory.register(uri, "tcPr-noWrap", OnOffValue.TYPE);
		XmlObjectFactory.register(uri, "tcPr-tcBorders", TableCellBorders.TYPE);
		XmlObjectFactory.register(uri, "tcPr-shd", Shading2.type);
		XmlObjectFactory.register(uri, "tcPr-gridSpan", IntegerAttributes.elementClass);
		XmlObjectFactory.register(uri, "tcPr-tcMar", TableCellMargins2.TYPE);
		XmlObjectFactory.register(uri, "tcPr-hideMark", OnOffValue.TYPE);
	}

	public static final String[] tagNames = { "tcPr" };

	public CellPropertiesBase(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final TextDirection3 getTextDirection()
	{
		return getChild("textDirection", TextDirection3.class);
	}

	/**
	 * 获取背景颜色、填充效果、底纹效果信息
	 */
	public final Shading2 getShading()
	{
		return getChild("shd", Shading2.class);
	}

	public final OnOffValue getNoWrap()
	{
		return getChild("noWrap", OnOffValue.class);
	}

	/**
	 * 获取单元格边框
	 */
	public final TableCellBorders getTcBorders()
	{
		return getChild("tcBorders", TableCellBorders.class);
	}

	public final OnOffValue getFitText()
	{
		return getChild("tcFitText", OnOffValue.class);
	}

	public final VerticalAlign getVAlign()
	{
		return getChild("vAlign", VerticalAlign.class);
	}

	public final VerticalMerge getVMerge()
	{
		return getChild("vMerge", VerticalMerge.class);
	}

	/**
	 * 获取单元格合并的网格列数
	 */
	public final IntegerAttributes getGridSpan()
	{
		return getChild("gridSpan", IntegerAttributes.class);
	}

	/**
	 * 外边距
	 */
	public final TableCellMargins2 getTcMar()
	{
		return getChild("tcMar", TableCellMargins2.class);
	}

	/**
	 * 隐藏标记
	 */
	public final OnOffValue getHideMark()
	{
		// Null when there is no hideMark child, so callers must check before reading its value.
		final org.dom4j.Element ele = getChildNode("hideMark");
		return ele != null ? new OnOffValue(ele) : null;
	}

}
