/*
 * Wraps textboxTightWrap and returns its val, converted through ParagraphBorderDisplay to an enum
 * value, or null when val is absent.
 */
package unnamed;

/**
 * 功能: 文本边框紧凑式包装
 * 
 */
public class TextboxTightWrap extends XmlBinding
{
	public static final String[] tagNames = { "textboxTightWrap" };

	public static final Class<?> TYPE = TextboxTightWrap.class;

	public TextboxTightWrap(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final ParagraphBorderDisplay.ParagraphBorderDisplayValue getTextboxTightWrap()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("val");
		if (atr == null)
			return null;

		// The result is cast to the nested enum type that ParagraphBorderDisplay is expected to
		// return.
		final ParagraphBorderDisplay attr = new ParagraphBorderDisplay(atr);
		return (ParagraphBorderDisplay.ParagraphBorderDisplayValue) attr.getEnumValue();
	}

}
