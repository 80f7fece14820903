/*
 * Gives read access to a picture element: its non-visual properties, blip fill and shape
 * properties. A static block registers these three children under pic- keys in the picture
 * namespace. Each getter finds its child by local name at call time and returns null when it is
 * absent.
 */
package unnamed;

public class PartA extends XmlBinding
{
	private static final String[] elementNames = new String[] { "pic" };

	public static final Class<?> type = PartA.class;

	/**
	 * Stores the element as node and sets document to null.
	 */
	public PartA(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/picture",
				"pic-nvPicPr",
				PictureNonVisualProps.type);
		
		// blipFill is registered here in the picture namespace, while ShapeProperties6 registers
		// spPr-blipFill in the main namespace.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/picture",
				"pic-blipFill",
				BlipFillElement.elementClass);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/picture",
				"pic-spPr",
				ShapeProperties6.type);
	}
	
	/**
	 * Looks up the blipFill child directly under the pic element and returns null when it is
	 * missing.
	 */
	public final BlipFillElement getBlipFill()
	{
		final org.dom4j.Element childNode = this.getChildNode("blipFill");
		return (childNode != null)
				? new BlipFillElement(childNode) : null;
	}

	public final PictureNonVisualProps getNvPicPr()
	{
		final org.dom4j.Element childNode = this.getChildNode("nvPicPr");
		return (childNode != null) ?
			new PictureNonVisualProps(childNode) : null;
	}

	/**
	 * Returns the spPr child as ShapeProperties6, through which the transform and geometry are
	 * reached.
	 */
	public final ShapeProperties6 getSpPr()
	{
		final org.dom4j.Element childNode = this.getChildNode("spPr");
		return (childNode != null) ?
			new ShapeProperties6(childNode) : null;
	}

}
