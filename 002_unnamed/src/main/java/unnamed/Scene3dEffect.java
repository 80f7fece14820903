/*
 * Wraps a caller-supplied dom4j element under the feature name scene3d, leaves document null, and
 * returns its XML text from asXml.
 */
package unnamed;

import org.dom4j.Element;

public class Scene3dEffect extends XmlBinding {
	private final static String[] featureNames = { "scene3d" };

	public final static Class<?> featureClass = Scene3dEffect.class;

	public Scene3dEffect(Element node) {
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
