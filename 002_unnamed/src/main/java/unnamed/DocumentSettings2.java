/*
 * Wraps any one of several settings elements that carry a single measured val attribute, such as
 * defaultTabStop or hyphenationZone.
 */
package unnamed;

/**
 * 程序: DocumentSettings2.java
 * 功能: 文档设置
 * 
 */
public class DocumentSettings2 extends XmlBinding
{
	private static final String[] tagNames = { "defaultTabStop", "drawingGridHorizontalSpacing", "drawingGridVerticalSpacing", "drawingGridHorizontalOrigin", "drawingGridVerticalOrigin", "hyphenationZone" };

	public static final Class<?> TYPE = DocumentSettings2.class;

	public DocumentSettings2(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final LongMeasure getValue()
	{
		final org.dom4j.Element ele = node;
		// Returns null when val is missing; otherwise the attribute object itself is handed to
		// LongMeasure.
		final org.dom4j.Attribute atr = node.attribute("val");
		return atr == null ? null : new LongMeasure(atr);
	}
}
