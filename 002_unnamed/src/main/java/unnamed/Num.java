/*
 * Static initialization registers the abstractNumId and lvlOverride children under "num-" keys,
 * and through LvlOverride.TYPE also the lvlOverride and lvl children. The numId attribute comes
 * back as RawElement and abstractNumId as IntegerAttributes, each null when absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Numbering instance referring to an abstract numbering definition.
 */
public class Num extends XmlBinding
{
	private static final String NAMES[] = {
		"num",
	};
	public static final Class<?> TYPE = Num.class;
	static
	{
		for (final String name: NAMES)
		{
			final String prefix = name + '-';
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "abstractNumId", IntegerAttributes.elementClass);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "lvlOverride", LvlOverride.TYPE);
		}
	}
	public Num(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	public final RawElement getNumId()
	{
		final Attribute tmp = node.attribute("numId");
		return tmp != null? new RawElement(tmp): null;
	}
	public final IntegerAttributes getAbstractNumId()
	{
		final Element tmp = getChildNode("abstractNumId");
		return tmp != null? new IntegerAttributes(tmp): null;
	}
	/**
	 * Builds one new LvlOverride per element returned by getChildNodes, in the same order; for
	 * three lvlOverride children the array has length 3 and index 0 wraps the first.
	 */
	public final LvlOverride[] getLvlOverrides()
	{
		final Element[] nodes = getChildNodes("lvlOverride");
		final int n = nodes.length;
		final LvlOverride[] instances = new LvlOverride[n];
		for (int i = 0; i < n; i++)
		{
			instances[i] = new LvlOverride(nodes[i]);
		}
		return instances;
	}
}
