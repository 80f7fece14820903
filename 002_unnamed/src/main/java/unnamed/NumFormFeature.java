/*
 * Wraps a caller-supplied dom4j element under the feature name numForm, leaves document null, and
 * returns that element's XML text from asXml.
 */
package unnamed;

import org.dom4j.Element;

public class NumFormFeature extends XmlBinding {
	private final static String[] featureNames = { "numForm" };

	public final static Class<?> featureClass = NumFormFeature.class;

	public NumFormFeature(Element node) {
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
