/*
 * Wraps the docVars container; initializing the class registers DocVar for each docVars-docVar
 * child key, and the constructor only stores the node.
 */
package unnamed;

public class DocVars extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"docVars",
	};

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"docVars-docVar", DocVar.elementClass);
	}

	public static final Class<?> elementClass = DocVars.class;

	public DocVars(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

}
