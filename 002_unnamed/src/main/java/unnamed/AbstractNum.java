/*
 * Wraps an abstractNum element from a WordprocessingML numbering definition. The static block
 * tells the factory which wrapper class to build for each child element. Each getter builds a new
 * wrapper over the matching attribute or child on every call. The single-value getters return null
 * when their attribute or child is missing, so callers must check for null; getLevels instead
 * returns an array with one entry per lvl child.
 */
package unnamed;

public class AbstractNum extends XmlBinding
{
	private static final String[] NAMES = { "abstractNum" };
	public static final Class<?> TYPE = AbstractNum.class;

	static {
		// Keys join the parent and child element names with a hyphen. For example,
		// "abstractNum-lvl" maps to Level2.
		final String uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

		// NAMES holds one entry, so each registration runs once, with the key prefix
		// "abstractNum".
		for (String name : NAMES) {
			// nsid and tmpl share the Rsid wrapper, and name, styleLink and numStyleLink share
			// StringValue2.
			XmlObjectFactory.register(uri, name + "-nsid", Rsid.TYPE);
			XmlObjectFactory.register(uri, name + "-multiLevelType", MultiLevelType.TYPE);
			XmlObjectFactory.register(uri, name + "-tmpl", Rsid.TYPE);
			XmlObjectFactory.register(uri, name + "-name", StringValue2.type);
			XmlObjectFactory.register(uri, name + "-styleLink", StringValue2.type);
			XmlObjectFactory.register(uri, name + "-numStyleLink", StringValue2.type);
			XmlObjectFactory.register(uri, name + "-lvl", Level2.TYPE);
		}
	}

	/**
	 * document is set to null, and the getters read only the stored dom4j element.
	 */
	public AbstractNum(org.dom4j.Element node)
	{
		document = null;
		this.node = node;
	}

	public final RawElement getAbstractNumId()
	{
		// abstractNumId is read as an attribute of this element, not as a child element, and
		// RawElement wraps it as it stands.
		final org.dom4j.Attribute attribute = this.node.attribute("abstractNumId");

		return (attribute != null) ? new RawElement(attribute) : null;
	}

	public final MultiLevelType getMultiLevelType()
	{
		// getChildNode is inherited, and a null result means there is no multiLevelType child, so
		// this getter returns null too.
		final org.dom4j.Element childNode = super.getChildNode("multiLevelType");

		return (childNode != null) ? new MultiLevelType(childNode) : null;
	}

	public final Rsid getTmpl()
	{
		final org.dom4j.Element childNode = super.getChildNode("tmpl");

		return (childNode != null) ? new Rsid(childNode) : null;
	}

	public final StringValue2 getNameElement()
	{
		final org.dom4j.Element childNode = super.getChildNode("name");

		return (childNode != null) ? new StringValue2(childNode) : null;
	}

	public final StringValue2 getNumStyleLink()
	{
		final org.dom4j.Element childNode = super.getChildNode("numStyleLink");

		return (childNode != null) ? new StringValue2(childNode) : null;
	}

	public final StringValue2 getStyleLink()
	{
		final org.dom4j.Element childNode = super.getChildNode("styleLink");

		return (childNode != null) ? new StringValue2(childNode) : null;
	}

	public final Level2[] getLevels()
	{
		// The result has one Level2 per lvl child, in the order getChildNodes returns them.
		final org.dom4j.Element[] nodes = super.getChildNodes("lvl");
		// The array is sized from nodes, so an empty nodes array gives an empty result rather than
		// null.
		final Level2[] levels = new Level2[nodes.length];

		for (int i = 0; i < levels.length; i++) {
			levels[i] = new Level2(nodes[i]);
		}
		return levels;
	}
}
