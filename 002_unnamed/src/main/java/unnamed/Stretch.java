/*
 * Gives a typed handle on the stretch element; its only logic registers the fillRect child as a
 * RectangleOffsets.
 */
package unnamed;

/**
 * Binds the stretch element.
 */
public class Stretch extends XmlBinding
{
	private static final String[] elementNames = new String[] { "stretch" };

	public static final Class<?> type = Stretch.class;

	public Stretch(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	static {
		// The fillRect entry shares RectangleOffsets with srcRect, so both rectangles parse
		// offsets the same way.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main", 
				"stretch-fillRect",
				RectangleOffsets.type);
	}
}
