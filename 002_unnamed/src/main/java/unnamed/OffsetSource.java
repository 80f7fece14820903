/*
 * Gives read access to a point given by x and y attributes. It is registered for anchor-simplePos
 * and xfrm-off, and each getter reads its attribute at call time.
 */
package unnamed;

/**
 * Binds a position given by x and y attributes (the simplePos or off element).
 */
public class OffsetSource extends XmlBinding
{
	private static final String[] elementNames = new String[] { "simplePos","off" };

	public static final Class<?> type = OffsetSource.class;

	public OffsetSource(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	/**
	 * Returns null when x is absent, otherwise a new OffsetValue over it; getY mirrors this for y.
	 */
	public final OffsetValue getX()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("x");
		return (attribute != null) ? new OffsetValue(attribute) : null;
	}

	public final OffsetValue getY()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("y");
		return (attribute != null) ? new OffsetValue(attribute) : null;
	}

}
