/*
 * Wraps an effect element and maps its val attribute through BorderEffect to an enum value. It
 * returns null when val is absent and never substitutes a default effect.
 */
package unnamed;

/**
 * 文字效果
 * 
 */
public class TextEffect2 extends XmlBinding
{
	public static final String[] tagNames = { "effect" };

	public static final Class<?> TYPE = TextEffect2.class;

	public TextEffect2(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final BorderEffect.BorderEffectValue getEffect()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("val");
		if (atr == null)
			return null;

		final BorderEffect attr = new BorderEffect(atr);
		return (BorderEffect.BorderEffectValue) attr.getEnumValue();
	}
}
