/*
 * Gives access to the six border children of a pBdr element, top, left, bottom, right, bar and
 * between, each wrapped in a new Borders object, or null when absent.
 */
package unnamed;

import org.dom4j.Element;

/**
 * Paragraph Border Settings
 */
public class ParagraphBorders extends XmlBinding
{
	public static final String NAMES[] = {
		"pBdr",
	};
	public static final Class<?> TYPE = ParagraphBorders.class;
	public ParagraphBorders(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	/**
	 * Every side uses the same Borders type, so callers can tell sides apart only by which getter
	 * they called; a pBdr with only top and bottom returns null from the other four.
	 */
	public final Borders getTop()
	{
		final Element tmp = getChildNode("top");
		return tmp != null? new Borders(tmp): null;
	}
	public final Borders getLeft()
	{
		final Element tmp = getChildNode("left");
		return tmp != null? new Borders(tmp): null;
	}
	public final Borders getBottom()
	{
		final Element tmp = getChildNode("bottom");
		return tmp != null? new Borders(tmp): null;
	}
	public final Borders getRight()
	{
		final Element tmp = getChildNode("right");
		return tmp != null? new Borders(tmp): null;
	}
	public final Borders getBar()
	{
		final Element tmp = getChildNode("bar");
		return tmp != null? new Borders(tmp): null;
	}
	public final Borders getBetween()
	{
		final Element tmp = getChildNode("between");
		return tmp != null? new Borders(tmp): null;
	}
}
