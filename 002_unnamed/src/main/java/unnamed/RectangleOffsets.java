/*
 * Gives read access to a rectangle given as four edge offsets. Each getter wraps one attribute in
 * a RectangleCoordinate, which picks absolute or percentage parsing by whether the text ends with
 * %. A missing attribute gives null.
 */
package unnamed;

/**
 * Binds a rectangle given by left, top, right and bottom offsets (the srcRect or fillRect element).
 */
public class RectangleOffsets extends XmlBinding
{
	private static final String[] elementNames = new String[] { "srcRect", "fillRect" };

	public static final Class<?> type = RectangleOffsets.class;

	/**
	 * Stores the element as node and leaves document null.
	 */
	public RectangleOffsets(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	/**
	 * For l="25%", the result's getFloat comes from the percentage reading and getLong is null;
	 * for l="1000", getLong is set and getFloat is null.
	 */
	public final RectangleCoordinate getLeft()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("l");
		return (attribute != null) ? new RectangleCoordinate(attribute) : null;
	}

	/**
	 * t, r and b below are read exactly like l, each into its own RectangleCoordinate.
	 */
	public final RectangleCoordinate getTop()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("t");
		return (attribute != null) ? new RectangleCoordinate(attribute) : null;
	}

	public final RectangleCoordinate getRight()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("r");
		return (attribute != null) ? new RectangleCoordinate(attribute) : null;
	}

	public final RectangleCoordinate getBottom()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("b");
		return (attribute != null) ? new RectangleCoordinate(attribute) : null;
	}

}
