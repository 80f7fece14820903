/*
 * Extends ParagraphProperties4 for paragraph pPr elements, registering the sectPr, rPr and
 * pPrChange children under "pPr-" keys and narrowing two inherited getters to concrete types.
 */
package unnamed;

import org.dom4j.Element;

/**
 * Paragraph Properties
 * @see Paragraph2
 *
 */
public class ParagraphProperties3 extends ParagraphProperties4
{
	public static final Class<?> TYPE = ParagraphProperties3.class;
	static
	{
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-sectPr", SectionProperties4.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-rPr", RunProperties2.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pPrChange", ParagraphPropertiesChange.TYPE);
	}
	public ParagraphProperties3(final Element node)
	{
		super(node);
	}
	/**
	 * Returns the sectPr child as SectionProperties4, or null when the paragraph has none.
	 */
	@Override
	public final SectionProperties4 getTextFrame()
	{
		final Element tmp = getChildNode("sectPr");
		return tmp != null? new SectionProperties4(tmp): null;
	}
	/**
	 * Returns the rPr child as RunProperties2, the same type registered for pPr-rPr above.
	 */
	@Override
	public final RunProperties2 getRunProperties()
	{
		final Element tmp = getChildNode("rPr");
		return tmp != null? new RunProperties2(tmp): null;
	}
	public final ParagraphPropertiesChange getPPrChange()
	{
		final Element tmp = getChildNode("pPrChange");
		return tmp != null? new ParagraphPropertiesChange(tmp): null;
	}
}
