/*
 * Wraps a dom4j element for saveThroughXslt, keeping it as node and leaving document null.
 */
package unnamed;

public class SaveThroughXslt extends XmlBinding {

	public static final Class<?> TYPE = SaveThroughXslt.class;

	private static final String[] ELEMENT_NAMES = { "saveThroughXslt" };

	public SaveThroughXslt(org.dom4j.Element id) {
		this.document = null;
		this.node = id;
	}
}
