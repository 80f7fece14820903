/*
 * Wraps a caller-supplied dom4j element under the feature name shadow, leaves document null, and
 * returns its XML text from asXml.
 */
package unnamed;

import org.dom4j.Element;

public class ShadowEffect extends XmlBinding {
	private final static String[] featureNames = { "shadow" };

	public final static Class<?> featureClass = ShadowEffect.class;

	public ShadowEffect(Element node) {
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
