/*
 * Wraps a border element and reads its attributes on demand. Each getter returns null when its
 * attribute is absent and otherwise a new wrapper over that attribute. Only val is turned into an
 * enumerated BorderStyleValue at once; the other getters hand back wrapper objects that the caller
 * queries further.
 */
package unnamed;

public class Borders extends XmlBinding
{
	private final static String[] NAMES = {"top",
		"bottom",
		"left",
		"right",
		"bar",
		"between",
		"start",
		"start",
		"end",
		"bdr"};

	/**
	 * The Java class reference to the Borders class.
	 */
	public static final Class<?> TYPE = Borders.class;

	/**
	 * Wraps an existing border element.
	 */
	public Borders(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}

	public final LineSpacingProperty getColor()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("color");

		return (attribute == null) ? null : new LineSpacingProperty(attribute);
	}

	public final PageSizeElement getSpace()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("space");

		return (attribute == null) ? null : new PageSizeElement(attribute);
	}

	public final LeaderElement getSize()
	{
		// The attribute read here is sz, although the getter is named getSize.
		final org.dom4j.Attribute attribute = this.node.attribute("sz");

		return (attribute == null) ? null : new LeaderElement(attribute);
	}

	public final BorderStyle.BorderStyleValue getVal()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("val");

		// The cast assumes that BorderStyle's lookup yields BorderStyleValue instances.
		return (attribute == null) ? null : (BorderStyle.BorderStyleValue)new BorderStyle(
			attribute).getEnumValue();
	}

	/**
	 * shadow and frame both use OnOffFlag. Its getBoolean returns false for off, 0 or false,
	 * returns true for any other non-empty text, and returns null for empty text.
	 */
	public final OnOffFlag getShadow()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("shadow");

		return (attribute == null) ? null : new OnOffFlag(attribute);
	}

	public final OnOffFlag getFrame()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("frame");

		return (attribute == null) ? null : new OnOffFlag(attribute);
	}

}
