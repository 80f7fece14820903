package unnamed;

import org.dom4j.j;

public class StylisticSetsFeature extends XmlBinding {
	private final static String[] featureNames = { "stylisticSets" };

	public final static Class<?> featureClass = StylisticSetsFeature.class;

	/**
	 * document stays null, so this binding works only on the given node.
	 */
	public StylisticSetsFeature(j node) {
		super();
		this.document = null;
		this.node = node;
	}

	@Deprecated
	public final String getText()
	{
		j doc = this.node;
		
		return this.node.bvu();
	}
}
