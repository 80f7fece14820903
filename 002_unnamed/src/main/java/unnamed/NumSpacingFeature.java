package unnamed;

import org.dom4j.j;

public class NumSpacingFeature extends XmlBinding {
	private final static String[] featureNames = { "numSpacing" };

	public final static Class<?> featureClass = NumSpacingFeature.class;

	/**
	 * document stays null; this binding holds only the given node.
	 */
	public NumSpacingFeature(j node) {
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
