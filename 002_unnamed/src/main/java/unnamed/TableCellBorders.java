/*
 * Reads the border definitions inside a table cell's tcBorders element. Every getter follows one
 * pattern: it looks up a child element by its local name through getChildNode and wraps it in a
 * new Borders object, or returns null when that side is not present. Each call builds a fresh
 * wrapper, so two calls for the same side give distinct objects.
 */
package unnamed;

public class TableCellBorders extends XmlBinding
{
	/**
	 * Registers ten 'tcBorders-<side>' keys, all mapped to Borders. The four sides, the two
	 * diagonals and the inside lines are therefore read with the same wrapper.
	 */
	static
	{
		final String uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		XmlObjectFactory.register(uri, "tcBorders-top", Borders.TYPE);
		XmlObjectFactory.register(uri, "tcBorders-bottom", Borders.TYPE);
		XmlObjectFactory.register(uri, "tcBorders-left", Borders.TYPE);
		XmlObjectFactory.register(uri, "tcBorders-right", Borders.TYPE);
		XmlObjectFactory.register(uri, "tcBorders-tl2br", Borders.TYPE);
		XmlObjectFactory.register(uri, "tcBorders-tr2bl", Borders.TYPE);
		XmlObjectFactory.register(uri, "tcBorders-insideH", Borders.TYPE);
		XmlObjectFactory.register(uri, "tcBorders-insideV", Borders.TYPE);
		XmlObjectFactory.register(uri, "tcBorders-start", Borders.TYPE);
		XmlObjectFactory.register(uri, "tcBorders-end", Borders.TYPE);
	}

	private static final String[] tagNames = { "tcBorders" };

	public static final Class<?> TYPE = TableCellBorders.class;

	public TableCellBorders(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	/**
	 *  top边框
	 */
	public final Borders getTop()
	{
		final org.dom4j.Element ele = getChildNode("top");
		return ele != null ? new Borders(ele) : null;
	}

	/**
	 *  left边框
	 */
	public final Borders getLeft()
	{
		final org.dom4j.Element ele = getChildNode("left");
		return ele != null ? new Borders(ele) : null;
	}

	/**
	 *  bottom边框
	 */
	public final Borders getBottom()
	{
		final org.dom4j.Element ele = getChildNode("bottom");
		return ele != null ? new Borders(ele) : null;
	}

	/**
	 *  right边框
	 */
	public final Borders getRight()
	{
		final org.dom4j.Element ele = getChildNode("right");
		return ele != null ? new Borders(ele) : null;
	}

	/**
	 *  tl2br边框
	 */
	public final Borders getTopLeftToBottomRight()
	{
		// tl2br is the diagonal from the top-left to the bottom-right corner; tr2bl, read further
		// down, is the opposite diagonal.
		final org.dom4j.Element ele = getChildNode("tl2br");
		return ele != null ? new Borders(ele) : null;
	}

	/**
	 *  start边框
	 */
	public final Borders getStart()
	{
		// start and end are separate children from left and right. A cell may carry either pair,
		// and each getter returns only its own element.
		final org.dom4j.Element ele = getChildNode("start");
		return ele != null ? new Borders(ele) : null;
	}

	/**
	 *  end边框
	 */
	public final Borders getEnd()
	{
		final org.dom4j.Element ele = getChildNode("end");
		return ele != null ? new Borders(ele) : null;
	}

	/**
	 *  insideH边框
	 */
	public final Borders getInsideHorizontal()
	{
		final org.dom4j.Element ele = getChildNode("insideH");
		return ele != null ? new Borders(ele) : null;
	}

	/**
	 * insideV边框
	 */
	public final Borders getInsideVertical()
	{
		final org.dom4j.Element ele = getChildNode("insideV");
		return ele != null ? new Borders(ele) : null;
	}

	/**
	 * tr2bl边框
	 */
	public final Borders getTopRightToBottomLeft()
	{
		final org.dom4j.Element ele = getChildNode("tr2bl");
		return ele != null ? new Borders(ele) : null;
	}
}
