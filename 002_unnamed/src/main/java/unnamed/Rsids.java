/*
 * Wraps rsids and, when the class initializes, registers Rsid.TYPE for both rsids-rsidRoot and
 * rsids-rsid, so the root entry and ordinary entries share one binding.
 */
package unnamed;

public class Rsids extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"rsids",
	};

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"rsids-rsidRoot", Rsid.TYPE
		);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"rsids-rsid", Rsid.TYPE
		);
	}

	public static final Class<?> elementClass = Rsids.class;

	public Rsids(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

}
