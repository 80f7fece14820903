/*
 * Wraps a caller-supplied dom4j element under the feature name textOutline, leaves document null,
 * and returns its XML text from asXml.
 */
package unnamed;

import org.dom4j.Element;

public class TextOutlineAlt extends XmlBinding {
	private final static String[] featureNames = { "textOutline" };

	public final static Class<?> featureClass = TextOutlineAlt.class;

	public TextOutlineAlt(Element node) {
		super();
		this.document = null;
		this.node = node;
	}

	@Deprecated
	public final String asXml()
	{
		return this.node.asXML();
	}
}
