/*
 * Wraps a caller-supplied dom4j element under the feature name props3d, leaves document null, and
 * returns its XML text from asXml.
 */
package unnamed;

import org.dom4j.Element;

public class Props3dEffect extends XmlBinding {
	private final static String[] featureNames = { "props3d" };

	public final static Class<?> featureClass = Props3dEffect.class;

	public Props3dEffect(Element node) {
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
