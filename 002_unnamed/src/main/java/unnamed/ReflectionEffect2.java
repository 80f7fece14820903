/*
 * Wraps a caller-supplied dom4j element under the feature name reflection, leaves document null,
 * and returns its XML text from asXml.
 */
package unnamed;

import org.dom4j.Element;

public class ReflectionEffect2 extends XmlBinding {
	private final static String[] featureNames = { "reflection" };

	public final static Class<?> featureClass = ReflectionEffect2.class;

	public ReflectionEffect2(Element node) {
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
