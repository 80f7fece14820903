package unnamed;

/**
 * Wrapper for a pair of similar elements:<ol>
 * <li>"shapedefaults"</li>
 * <li>"hdrShapeDefaults"</li></ol>
 */
public class ShapeDefaults2 extends XmlBinding {
	/**
	 * One wrapper serves both names, and nothing here records which of the two was wrapped.
	 */
	static public final String[] elementNames = { "shapedefaults", "hdrShapeDefaults", };
	static public final Class<?> elementClass = ShapeDefaults2.class;

	/**
	 * Construct Java representation of a shape defaults element.
	 */
	public ShapeDefaults2(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}
}
