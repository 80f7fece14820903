/*
 * Wraps a dom4j element for readModeInkLockDown, keeping it as node and leaving document null.
 */
package unnamed;

public class ReadModeInkLockDown extends XmlBinding {

	public static final Class<?> TYPE = ReadModeInkLockDown.class;

	private static final String[] ELEMENT_NAMES = { "readModeInkLockDown" };

	public ReadModeInkLockDown(org.dom4j.Element id) {
		this.document = null;
		this.node = id;
	}

}
