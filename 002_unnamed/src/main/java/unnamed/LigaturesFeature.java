/*
 * Wraps a caller-supplied dom4j element under the feature name ligatures, leaves document null,
 * and returns that element's XML text from asXml.
 */
package unnamed;

import org.dom4j.Element;

public class LigaturesFeature extends XmlBinding {
	private final static String[] featureNames = { "ligatures" };

	public final static Class<?> featureClass = LigaturesFeature.class;

	public LigaturesFeature(Element node) {
		super();
		this.document = null;
		this.node = node;
	}

	@Deprecated
	public final String asXml()
	{
		Element doc = this.node;
		
		return this.node.asXML();
	}
}
