/*
 * Wraps a compatSetting element, keeping the given dom4j node and no document; it adds no getters
 * of its own.
 */
package unnamed;

public class CompatSetting extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"compatSetting",
	};

	public static final Class<?> elementClass = CompatSetting.class;

	public CompatSetting(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

}
