package unnamed;

/**
 * Has no accessors of its own and only holds the node.
 */
public class AnchorLock extends XmlBinding {
	static private final String[] elementNames = { "anchorlock", };
	static public final Class<?> elementClass = AnchorLock.class;

	/**
	 * Construct Java representation of the "anchorlock" element.
	 */
	public AnchorLock(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}
}
