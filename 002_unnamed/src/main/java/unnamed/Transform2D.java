/*
 * Gives read access to a shape transform. Its getters cover flipH, flipV and rot; the off and ext
 * children are registered but have no getters here. Each getter returns null when its attribute is
 * missing and builds a new wrapper otherwise.
 */
package unnamed;

/**
 * Binds the xfrm element: flips and rotation.
 */
public class Transform2D extends XmlBinding
{
	public static final String[] elementNames = new String[] { "xfrm" };

	public static final Class<?> type = Transform2D.class;

	/**
	 * Sets node before document, unlike the sibling constructors; neither field depends on the
	 * other.
	 */
	public Transform2D(final org.dom4j.Element node)
	{
		this.node = node;
		this.document = null;
	}

	static {
		// Maps off to OffsetSource and ext to MarginHolder, the same bindings used for
		// anchor-simplePos and the extent elements.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main",
				"xfrm-off",
				OffsetSource.type);
		
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main",
				"xfrm-ext",
				MarginHolder.type);
	}

	/**
	 * Returns null for a missing flipH, so callers must treat null apart from an explicit false;
	 * getFlipV is the same for flipV.
	 */
	public final BooleanElement getFlipH()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("flipH");
		return (attribute == null) ? null : new BooleanElement(attribute);
	}

	public final BooleanElement getFlipV()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("flipV");
		return (attribute == null) ? null : new BooleanElement(attribute);
	}

	/**
	 * Wraps rot in Rotation3, an integer reading; null when the attribute is absent.
	 */
	public final Rotation3 getRot()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("rot");
		return (attribute == null) ? null : new Rotation3(attribute);
	}
	
}
