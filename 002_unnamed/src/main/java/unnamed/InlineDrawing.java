/*
 * Gives read access to a drawing placed within a line of text. It offers the same distance,
 * extent, docPr, cNvGraphicFramePr and graphic getters as AnchorDrawing, but none for positioning
 * or wrapping. Each getter reads the wrapped element at call time and returns null when its
 * attribute or child is absent. A static block runs once, at class initialization, and registers
 * the child bindings under inline- keys.
 */
package unnamed;

/**
 * Binds the inline element of a drawing placed within a line of text.
 */
public class InlineDrawing extends XmlBinding
{
	private static final String[] elementNames = new String[] { "inline" };

	public static final Class<?> type = InlineDrawing.class;

	/**
	 * Stores the element as node and sets document to null; nothing is read until a getter runs.
	 */
	public InlineDrawing(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}
	
	static {
		// Keys are prefixed inline- so that they stay distinct from the anchor- keys, though both
		// map extent to MarginHolder and docPr to TextSource3.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"inline-extent",
				MarginHolder.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"inline-effectExtent",
				EffectExtent.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"inline-docPr",
				TextSource3.type);
		
		// Same namespace, key and class as the graphic registration in AnchorDrawing.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main",
				"graphic",
				GraphicElement.elementClass);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"inline-cNvGraphicFramePr",
				ShadingSource.type);
	}

	/**
	 * Returns null for a missing distT, otherwise a fresh Distance; distB, distL and distR below
	 * work the same way.
	 */
	public final Distance getDistT()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("distT");
		return (attribute != null) ? new Distance(attribute) : null;
	}

	public final Distance getDistB()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("distB");
		return (attribute != null) ? new Distance(attribute) : null;
	}

	public final Distance getDistL()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("distL");
		return (attribute != null) ? new Distance(attribute) : null;
	}

	public final Distance getDistR()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("distR");
		return (attribute != null) ? new Distance(attribute) : null;
	}

	/**
	 * The child is found by getChildNode; a missing extent gives null instead of a zero-size
	 * MarginHolder.
	 */
	public final MarginHolder getExtent()
	{
		final org.dom4j.Element childNode = this.getChildNode("extent");
		return (childNode != null) ?
			new MarginHolder(childNode) : null;
	}

	public final TextSource3 getDocPr()
	{
		final org.dom4j.Element childNode = this.getChildNode("docPr");
		return (childNode != null) ?
			new TextSource3(childNode) : null;
	}

	public final ShadingSource getCNvGraphicFramePr()
	{
		final org.dom4j.Element childNode = this.getChildNode("cNvGraphicFramePr");
		return (childNode != null) ?
			new ShadingSource(childNode) : null;
	}

	/**
	 * Returns the graphic child as a GraphicElement, or null when it is absent.
	 */
	public final GraphicElement getGraphic()
	{
		final org.dom4j.Element childNode = this.getChildNode("graphic");
		return (childNode != null) ?
			new GraphicElement(childNode) : null;
	}

}
