/*
 * Wraps the root comments element and, on class initialization, registers Comment2 for the
 * comments-comment key.
 */
package unnamed;

public class Comments extends XmlBinding {

	public static final String[] tagNames = new String[] {
		"comments",
	};

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"comments-comment", Comment2.elementClass);
	}

	public static final Class<?> elementClass = Comments.class;

	public Comments(final org.dom4j.Element element) {
		// Checked only when the JVM runs with assertions enabled.
		assert(element != null);
		this.document = null;
		this.node = element;
	}

}
