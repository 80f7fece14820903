/*
 * Gives read access to shape properties: the transform and the blip fill. A static block registers
 * the xfrm, prstGeom and blipFill children under spPr- keys. The constructor also wraps the same
 * node in both package wrappers, and getBlipFill reads through the one stored in elementWrapperB.
 */
package unnamed;

public class ShapeProperties6 extends XmlBinding
{
	public static final String[] elementNames = new String[] { "spPr" };

	public static final Class<?> type = ShapeProperties6.class;

	private ElementWrapperB elementWrapperA;

	private ElementWrapperA elementWrapperB;

	/**
	 * Both wrappers are built over the same node at construction, so later reads through them see
	 * the same children as this object.
	 */
	public ShapeProperties6(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
		elementWrapperA = new ElementWrapperB(node);
		elementWrapperB = new ElementWrapperA(node);
	}
	
	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main", 
				"spPr-xfrm",
				Transform2D.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main", 
				"spPr-prstGeom",
				PresetGeometry.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main", 
				"spPr-blipFill",
				BlipFillElement.elementClass);
	}

	/**
	 * Returns the xfrm child as a Transform2D, or null when it is absent.
	 */
	public final Transform2D getXfrm()
	{
		final org.dom4j.Element childNode = this.getChildNode("xfrm");
		return (childNode != null) ?
			new Transform2D(childNode) : null;
	}
	
	/**
	 * Delegates to getChild on the ElementWrapperA held in elementWrapperB, asking for a
	 * BlipFillElement.
	 */
	public final BlipFillElement getBlipFill()
	{
		final ElementWrapperA elemWrapper = this.elementWrapperB;
		return elemWrapper.getChild("blipFill", BlipFillElement.class);
	}
}
