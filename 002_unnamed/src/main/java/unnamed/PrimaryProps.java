/*
 * Gives read access to the horizontal position of an anchored drawing. It offers an enumerated
 * relativeFrom attribute and the two alternative children, align and posOffset. A static block
 * registers those children under positionH- keys. Each getter reads at call time and returns null
 * when its item is missing, so both align and posOffset can be null at once.
 */
package unnamed;

/**
 * Binds the positionH element: horizontal position of an anchored drawing.
 */
public class PrimaryProps extends XmlBinding
{
	public static final String[] elementNames = new String[] { "positionH" };

	public static final Class<?> type = PrimaryProps.class;

	/**
	 * Stores the element as node and sets document to null.
	 */
	public PrimaryProps(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"positionH-posOffset",
				PositionOffsetProperties.TYPE);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"positionH-align",
				HorizontalAlignProperties.TYPE);
	}
	
	/**
	 * Wraps relativeFrom in HorizontalRelativeProperties, or returns null when the attribute is
	 * missing.
	 */
	public final HorizontalRelativeProperties getRelativeFrom()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("relativeFrom");
		return (attribute != null) ?
			new HorizontalRelativeProperties(attribute) : null;
	}

	/**
	 * align and posOffset are looked up independently; this class does not check that only one of
	 * them is present.
	 */
	public final HorizontalAlignProperties getAlign()
	{
		final org.dom4j.Element childNode = this.getChildNode("align");
		return (childNode != null) ?
			new HorizontalAlignProperties(childNode) : null;
	}

	/**
	 * Uses the same PositionOffsetProperties binding that SecondaryProps uses for its vertical
	 * offset.
	 */
	public final PositionOffsetProperties getPosOffset()
	{
		final org.dom4j.Element childNode = this.getChildNode("posOffset");
		return (childNode != null) ?
			new PositionOffsetProperties(childNode) : null;
	}

}
