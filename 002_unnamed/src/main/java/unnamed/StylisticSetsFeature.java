/*
 * Wraps a caller-supplied dom4j element under the feature name stylisticSets, leaves document
 * null, and returns that element's XML text from asXml.
 */
package unnamed;

import org.dom4j.Element;

public class StylisticSetsFeature extends XmlBinding {
	private final static String[] featureNames = { "stylisticSets" };

	public final static Class<?> featureClass = StylisticSetsFeature.class;

	public StylisticSetsFeature(Element node) {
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
