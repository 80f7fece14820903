package unnamed;

/**
 * Has no accessors of its own and only holds the node.
 */
public class Lock2 extends XmlBinding {
	static private final String[] elementNames = { "lock", };
	static public final Class<?> elementClass = Lock2.class;

	/**
	 * Construct Java representation of the "lock" element.
	 */
	public Lock2(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}
}
