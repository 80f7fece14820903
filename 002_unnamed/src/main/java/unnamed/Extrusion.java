package unnamed;

/**
 * Wrapper for the "extrusion" element. Every getter reads the wrapped node again on each call, so
 * later edits to the node show up at once. An absent attribute yields null rather than a default
 * value.
 */
public class Extrusion extends XmlBinding {
	static public final String[] elementNames = { "extrusion", };
	static public final Class<?> elementClass = Extrusion.class;

	/**
	 * Construct Java representation of the "extrusion" element.
	 */
	public Extrusion(org.dom4j.Element node) {
		// Only node is used by the getters below. cachedValue is left null by this class.
		super();
		cachedValue = null;
		this.node = node;
	}

	/** @return wrapper for the optional "on" attribute. */
	public final BooleanFlag2 getOn() {
		// Each call builds a new BooleanFlag2, so callers must not rely on getting the same object
		// from two calls.
		org.dom4j.Attribute attr = node.attribute("on");
		return (attr != null) ? new BooleanFlag2(attr) : null;
	}

	/** @return value of the optional "type" attribute. */
	public final ProjectionType.ProjectionTypeValue getType() {
		// The cast holds because ProjectionType resolves the text only against
		// ProjectionType.ProjectionTypeValue.values.
		org.dom4j.Attribute attr = node.attribute("type");
		return (attr != null) ? (ProjectionType.ProjectionTypeValue) new ProjectionType(attr)
				.getEnumValue() : null;
	}

	/** @return value of the optional "render" attribute. */
	public final Render.RenderValue getRender() {
		org.dom4j.Attribute attr = node.attribute("render");
		// The cast holds because Render resolves the text only against Render.RenderValue.values.
		return (attr != null) ? (Render.RenderValue) new Render(attr).getEnumValue()
				: null;
	}

	/** @return value of the optional "viewpointorigin" attribute. */
	public final String getViewpointOrigin() {
		// Returned as raw text with no parsing. The caller is left to interpret the format.
		org.dom4j.Attribute attr = node.attribute("viewpointorigin");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "viewpoint" attribute. */
	public final String getViewpoint() {
		org.dom4j.Attribute attr = node.attribute("viewpoint");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "plane" attribute. */
	public final Plane2.PlaneValue getPlane() {
		// The cast holds because Plane2 resolves the text only against Plane2.PlaneValue.values.
		org.dom4j.Attribute attr = node.attribute("plane");
		return (attr != null) ? (Plane2.PlaneValue) new Plane2(attr).getEnumValue()
				: null;
	}

	/** @return value of the optional "skewangle" attribute. */
	public final String getSkewAngle() {
		// Skew angle and skew amount are read independently and both stay unparsed strings.
		org.dom4j.Attribute attr = node.attribute("skewangle");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "skewamt" attribute. */
	public final String getSkewAmount() {
		org.dom4j.Attribute attr = node.attribute("skewamt");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "foredepth" attribute. */
	public final String getForeDepth() {
		org.dom4j.Attribute attr = node.attribute("foredepth");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "backdepth" attribute. */
	public final String getBackDepth() {
		org.dom4j.Attribute attr = node.attribute("backdepth");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "orientation" attribute. */
	public final String getOrientation() {
		org.dom4j.Attribute attr = node.attribute("orientation");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "orientationangle" attribute. */
	public final String getOrientationAngle() {
		org.dom4j.Attribute attr = node.attribute("orientationangle");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return wrapper for the optional "lockrotationcenter" attribute. */
	public final BooleanFlag2 getLockRotationCenter() {
		// The lock and auto rotation-center flags are separate attributes, and nothing here
		// reconciles them.
		org.dom4j.Attribute attr = node.attribute("lockrotationcenter");
		return (attr != null) ? new BooleanFlag2(attr) : null;
	}

	/** @return wrapper for the optional "autorotationcenter" attribute. */
	public final BooleanFlag2 getAutoRotationCenter() {
		org.dom4j.Attribute attr = node.attribute("autorotationcenter");
		return (attr != null) ? new BooleanFlag2(attr) : null;
	}

	/** @return value of the optional "rotationcenter" attribute. */
	public final String getRotationCenter() {
		org.dom4j.Attribute attr = node.attribute("rotationcenter");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "rotationangle" attribute. */
	public final String getRotationAngle() {
		org.dom4j.Attribute attr = node.attribute("rotationangle");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "colormode" attribute. */
	public final ColorMode.ColorModeValue getColorMode() {
		// The cast holds because ColorMode resolves the text only against ColorMode.ColorModeValue.values.
		org.dom4j.Attribute attr = node.attribute("colormode");
		return (attr != null) ? (ColorMode.ColorModeValue) new ColorMode(attr)
				.getEnumValue() : null;
	}

	/** @return wrapper for the optional "color" attribute. */
	public final TwipsValue getColor() {
		org.dom4j.Attribute attr = node.attribute("color");
		return (attr != null) ? new TwipsValue(attr) : null;
	}

	/** @return wrapper for the optional "shininess" attribute. */
	public final FloatElement getShininess() {
		// Of the lighting and material attributes, only shininess is wrapped as FloatElement. The
		// others stay strings.
		org.dom4j.Attribute attr = node.attribute("shininess");
		return (attr != null) ? new FloatElement(attr) : null;
	}

	/** @return value of the optional "specularity" attribute. */
	public final String getSpecularity() {
		org.dom4j.Attribute attr = node.attribute("specularity");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "diffusity" attribute. */
	public final String getDiffusity() {
		org.dom4j.Attribute attr = node.attribute("diffusity");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return wrapper for the optional "metal" attribute. */
	public final BooleanFlag2 getMetal() {
		org.dom4j.Attribute attr = node.attribute("metal");
		return (attr != null) ? new BooleanFlag2(attr) : null;
	}

	/** @return value of the optional "edge" attribute. */
	public final String getEdge() {
		org.dom4j.Attribute attr = node.attribute("edge");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "facet" attribute. */
	public final String getFacet() {
		org.dom4j.Attribute attr = node.attribute("facet");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return wrapper for the optional "lightface" attribute. */
	public final BooleanFlag2 getLightFace() {
		org.dom4j.Attribute attr = node.attribute("lightface");
		return (attr != null) ? new BooleanFlag2(attr) : null;
	}

	/** @return value of the optional "brightness" attribute. */
	public final String getBrightness() {
		org.dom4j.Attribute attr = node.attribute("brightness");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "lightposition" attribute. */
	public final String getLightPosition() {
		org.dom4j.Attribute attr = node.attribute("lightposition");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "lightlevel" attribute. */
	public final String getLightLevel() {
		org.dom4j.Attribute attr = node.attribute("lightlevel");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return wrapper for the optional "lightharsh" attribute. */
	public final BooleanFlag2 getLightHarsh() {
		org.dom4j.Attribute attr = node.attribute("lightharsh");
		return (attr != null) ? new BooleanFlag2(attr) : null;
	}

	/** @return value of the optional "lightposition2" attribute. */
	public final String getLightPosition2() {
		// The "2" attributes are read on their own. A missing lightposition2 gives null and never
		// falls back to lightposition.
		org.dom4j.Attribute attr = node.attribute("lightposition2");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "lightlevel2" attribute. */
	public final String getLightLevel2() {
		org.dom4j.Attribute attr = node.attribute("lightlevel2");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return wrapper for the optional "lightharsh2" attribute. */
	public final BooleanFlag2 getLightHarsh2() {
		org.dom4j.Attribute attr = node.attribute("lightharsh2");
		return (attr != null) ? new BooleanFlag2(attr) : null;
	}
}
