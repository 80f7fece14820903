/*
 * Gives read access to a floating drawing's element. Attribute getters wrap the named attribute in
 * a typed value, and child getters wrap the named child element; each returns null when the item
 * is absent and builds a fresh wrapper on every call, so nothing is cached and every read goes
 * back to the element. A static block runs once, when the class is initialized. It registers a
 * binding class with XmlObjectFactory for each child, under a key of the form anchor-child in the
 * wordprocessingDrawing namespace, and for graphic in the main drawing namespace.
 */
package unnamed;

/**
 * Binds the anchor element of a floating drawing: distances from text, positioning, wrapping and
 * the graphic.
 */
public class AnchorDrawing extends XmlBinding
{
	public static final String[] elementNames = new String[] { "anchor" };

	/**
	 * Exposed so that registrations can name this binding, as the static block below does with the
	 * type fields of the children.
	 */
	public static final Class<?> type = AnchorDrawing.class;

	/**
	 * Keeps the element as node for the getters to read and sets document to null; no attribute or
	 * child is read until a getter is called.
	 */
	public AnchorDrawing(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	static {
		// Each key joins the parent and child local names with a hyphen: anchor-simplePos maps the
		// simplePos child to OffsetSource, the same class Transform2D registers for xfrm-off.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-simplePos",
				OffsetSource.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-positionH",
				PrimaryProps.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-positionV",
				SecondaryProps.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-extent",
				MarginHolder.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-effectExtent",
				EffectExtent.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-wrapNone",
				ColumnSource.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-wrapSquare",
				LineNumberingSource.type);
		
		// The wrapTight, wrapThrough and wrapTopAndBottom bindings expose their class through TYPE
		// or TYPE_CLASS fields instead of type.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-wrapTight",
				WrapTightProperties.TYPE);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-wrapThrough",
				WrapThroughProperties.TYPE_CLASS);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-wrapTopAndBottom",
				WrapTopAndBottomProperties.TYPE);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-docPr",
				TextSource3.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", 
				"anchor-cNvGraphicFramePr",
				ShadingSource.type);
		
		// Registered without the anchor- prefix and in the main drawing namespace; InlineDrawing
		// registers this same namespace, key and class.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main", 
				"graphic",
				GraphicElement.elementClass);
	}

	/**
	 * Returns null when distT is absent, and otherwise a new Distance over the attribute, so
	 * distT="0" still gives a non-null result. The other three distance getters follow the same
	 * pattern.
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
	 * Reads the simplePos attribute, a flag; the simplePos child element with its coordinates
	 * comes from getSimplePosition instead.
	 */
	public final BooleanElement getSimplePos()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("simplePos");
		return (attribute != null) ? new BooleanElement(attribute) : null;
	}

	/**
	 * relativeHeight is wrapped as a LongElement; a missing attribute gives null, not a zero
	 * value.
	 */
	public final LongElement getRelativeHeight()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("relativeHeight");
		return (attribute != null) ? new LongElement(attribute) : null;
	}

	/**
	 * behindDoc, locked, hidden and allowOverlap are each read separately as a BooleanElement, so
	 * an absent flag gives null rather than false.
	 */
	public final BooleanElement getBehindDoc()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("behindDoc");
		return (attribute != null) ? new BooleanElement(attribute) : null;
	}

	public final BooleanElement getLocked()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("locked");
		return (attribute != null) ? new BooleanElement(attribute) : null;
	}

	public final BooleanElement getHidden()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("hidden");
		return (attribute != null) ? new BooleanElement(attribute) : null;
	}

	public final BooleanElement getAllowOverlap()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("allowOverlap");
		return (attribute != null) ? new BooleanElement(attribute) : null;
	}

	/**
	 * Looks up the simplePos child through getChildNode; a missing child gives null rather than an
	 * empty OffsetSource.
	 */
	public final OffsetSource getSimplePosition()
	{
		final org.dom4j.Element childNode = this.getChildNode("simplePos");
		return (childNode != null) ?
			new OffsetSource(childNode) : null;
	}

	/**
	 * positionH and positionV each return their own wrapper type; one can be present while the
	 * other is null.
	 */
	public final PrimaryProps getPositionH()
	{
		final org.dom4j.Element childNode = this.getChildNode("positionH");
		return (childNode != null) ?
			new PrimaryProps(childNode) : null;
	}

	public final SecondaryProps getPositionV()
	{
		final org.dom4j.Element childNode = this.getChildNode("positionV");
		return (childNode != null) ?
			new SecondaryProps(childNode) : null;
	}

	public final MarginHolder getExtent()
	{
		final org.dom4j.Element childNode = this.getChildNode("extent");
		return (childNode != null) ?
			new MarginHolder(childNode) : null;
	}

	/**
	 * The five wrap getters are independent lookups. If several wrap children are present, each
	 * returns its own wrapper, and if none is present, all five return null.
	 */
	public final ColumnSource getWrapNone()
	{
		final org.dom4j.Element childNode = this.getChildNode("wrapNone");
		return (childNode != null) ?
			new ColumnSource(childNode) : null;
	}

	public final LineNumberingSource getWrapSquare()
	{
		final org.dom4j.Element childNode = this.getChildNode("wrapSquare");
		return (childNode != null) ?
			new LineNumberingSource(childNode) : null;
	}

	public final WrapTightProperties getWrapTight()
	{
		final org.dom4j.Element childNode = this.getChildNode("wrapTight");
		return (childNode != null) ?
			new WrapTightProperties(childNode) : null;
	}

	public final WrapThroughProperties getWrapThrough()
	{
		final org.dom4j.Element childNode = this.getChildNode("wrapThrough");
		return (childNode != null) ?
			new WrapThroughProperties(childNode) : null;
	}

	public final WrapTopAndBottomProperties getWrapTopAndBottom()
	{
		final org.dom4j.Element childNode = this.getChildNode("wrapTopAndBottom");
		return (childNode != null) ?
			new WrapTopAndBottomProperties(childNode) : null;
	}

	/**
	 * docPr is bound to TextSource3, the same class that serves cNvPr under nvPicPr.
	 */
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
	 * Returns the graphic child wrapped as GraphicElement, or null when the drawing has none.
	 */
	public final GraphicElement getGraphic()
	{
		final org.dom4j.Element childNode = this.getChildNode("graphic");
		return (childNode != null) ?
			new GraphicElement(childNode) : null;
	}

}
