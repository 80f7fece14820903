/*
 * Wraps a characterSpacingControl element. getVal builds a new CompressionMode over the val
 * attribute on each call and returns null when that attribute is missing.
 */
package unnamed;

public class CharacterSpacingControl extends XmlBinding
{
	private static final String[] NAMES = { "characterSpacingControl" };
	public static final Class<?> TYPE = CharacterSpacingControl.class;

	public CharacterSpacingControl(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}

	public final CompressionMode getVal()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("val");

		return (attribute == null) ? null
			: new CompressionMode(attribute);
	}
}
