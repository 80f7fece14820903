/*
 * Gives read access to the vertical position of an anchored drawing. It mirrors PrimaryProps, but
 * uses the vertical types for relativeFrom and align. A static block registers posOffset and align
 * under positionV- keys. Each getter returns null when its item is missing.
 */
package unnamed;

/**
 * Binds the positionV element: vertical position of an anchored drawing.
 */
public class SecondaryProps extends XmlBinding
{
	public static final String[] elementNames = new String[] { "positionV" };

	public static final Class<?> type = SecondaryProps.class;

	/**
	 * Stores the element as node and sets document to null.
	 */
	public SecondaryProps(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"positionV-posOffset",
				PositionOffsetProperties.TYPE);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"positionV-align",
				VerticalAlignProperties.TYPE);
	}

	/**
	 * Shares PositionOffsetProperties with PrimaryProps, so horizontal and vertical offsets are
	 * read the same way.
	 */
	public final PositionOffsetProperties getPosOffset()
	{
		final org.dom4j.Element childNode = this.getChildNode("posOffset");
		return (childNode != null) ?
			new PositionOffsetProperties(childNode) : null;
	}

	/**
	 * Wraps relativeFrom in VerticalRelativeProperties; a missing attribute gives null.
	 */
	public final VerticalRelativeProperties getRelativeFrom()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("relativeFrom");
		return (attribute != null) ?
			new VerticalRelativeProperties(attribute) : null;
	}

	/**
	 * Looked up independently of posOffset, so both can return non-null values when both children
	 * exist.
	 */
	public final VerticalAlignProperties getAlign()
	{
		final org.dom4j.Element childNode = this.getChildNode("align");
		return (childNode != null) ?
			new VerticalAlignProperties(childNode) : null;
	}

}
