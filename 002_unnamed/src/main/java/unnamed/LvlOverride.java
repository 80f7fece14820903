/*
 * Wraps a lvlOverride element, which pairs the ilvl attribute with an optional startOverride value
 * and an optional full lvl definition read as Level2. Its static block registers those two
 * children under "lvlOverride-" keys, and reading Level2.TYPE there initializes Level2, so the lvl
 * children are registered as well.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class LvlOverride extends XmlBinding
{
	private static final String NAMES[] = {
		"lvlOverride",
	};
	public static final Class<?> TYPE = LvlOverride.class;
	static
	{
		for (final String name: NAMES)
		{
			final String prefix = name + '-';
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "startOverride", IntegerAttributes.elementClass);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "lvl", Level2.TYPE);
		}
	}
	public LvlOverride(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	public final IntegerAttributes getStartOverride()
	{
		final Element tmp = getChildNode("startOverride");
		return tmp != null? new IntegerAttributes(tmp): null;
	}
	public final Level2 getLvl()
	{
		final Element tmp = getChildNode("lvl");
		return tmp != null? new Level2(tmp): null;
	}
	public final RawElement getIlvl()
	{
		final Attribute tmp = node.attribute("ilvl");
		return tmp != null? new RawElement(tmp): null;
	}
}
