/*
 * Wraps a single docVar element, storing the given dom4j node with a null document and no
 * accessors.
 */
package unnamed;

public class DocVar extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"docVar",
	};

	public static final Class<?> elementClass = DocVar.class;

	public DocVar(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

}
