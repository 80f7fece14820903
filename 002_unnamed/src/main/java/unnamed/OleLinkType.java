package unnamed;

/**
 * Wrapper for a string enumeration with "olelinktype" as its name.
 *
 */
public class OleLinkType extends TextElement2 {
	/**
	 * Element naming is kept here, while setup of the node is left entirely to TextElement2.
	 */
	static public final String[] elementNames = { "olelinktype", };
	static public final Class<?> elementClass = OleLinkType.class;

	/**
	 * Construct object representing the olelinktype enumeration.
	 *
	 * @param node the element in the document that represents this item in the enumeration.
	 */
	public OleLinkType(org.dom4j.Element node) {
		super(node);
	}
}
