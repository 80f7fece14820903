/*
 * Binds the root numbering element and returns its abstractNum and num children as arrays of new
 * wrappers. Its static block registers four child types under "numbering-" keys. Reading Num.TYPE
 * there initializes Num, which initializes LvlOverride and Level2, so one access to Numbering.TYPE
 * also sets up the num, lvlOverride and lvl registrations. Each getter builds one wrapper per
 * element from getChildNodes, in the order returned.
 */
package unnamed;

import org.dom4j.Element;

public class Numbering extends XmlBinding
{
	private static final String NAMES[] = {
		"numbering",
	};
	public static final Class<?> TYPE = Numbering.class;
	static
	{
		for (final String name: NAMES)
		{
			final String prefix = name + '-';
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "numPicBullet", NumPicBullet.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "abstractNum", AbstractNum.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "num", Num.TYPE);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "numIdMacAtCleanup", IntegerAttributes.elementClass);
		}
	}
	public Numbering(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	public final AbstractNum[] getAbstractNums()
	{
		final Element[] nodes = getChildNodes("abstractNum");
		final int n = nodes.length;
		final AbstractNum[] instances = new AbstractNum[n];
		for (int i = 0; i < n; i++)
		{
			instances[i] = new AbstractNum(nodes[i]);
		}
		return instances;
	}
	public final Num[] getNums()
	{
		final Element[] nodes = getChildNodes("num");
		final int n = nodes.length;
		final Num[] instances = new Num[n];
		for (int i = 0; i < n; i++)
		{
			instances[i] = new Num(nodes[i]);
		}
		return instances;
	}
}
