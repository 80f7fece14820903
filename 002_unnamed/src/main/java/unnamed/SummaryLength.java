/*
 * Wraps a summaryLength element, storing its dom4j node with a null document and no getters.
 */
package unnamed;

public class SummaryLength extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"summaryLength",
	};

	public static final Class<?> elementClass = SummaryLength.class;

	public SummaryLength(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

}
