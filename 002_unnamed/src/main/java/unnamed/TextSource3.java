/*
 * Gives read access to non-visual drawing properties, bound to either docPr or cNvPr. It offers a
 * numeric id and the raw name and description strings. Each getter reads its attribute at call
 * time and returns null only when the attribute is missing.
 */
package unnamed;

/**
 * Non-visual drawing properties, bound to either the docPr or the cNvPr element.
 */
public class TextSource3 extends XmlBinding
{
	private static final String[] elementNames = new String[] { "docPr","cNvPr" };

	public static final Class<?> type = TextSource3.class;

	/**
	 * Stores the element as node and sets document to null.
	 */
	public TextSource3(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	/**
	 * Wraps id in a NumericValue, so the numeric parsing is left to that class.
	 */
	public final NumericValue getShapeId()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("id");
		return (attribute != null) ? new NumericValue(attribute) : null;
	}

	/**
	 * Returns the descr text as it stands, unparsed; null means only that the attribute is
	 * missing.
	 */
	public final String getDescription()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("descr");
		return (attribute != null) ? attribute.getValue() : null;
	}

	public final String getName()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("name");
		return (attribute != null) ? attribute.getValue() : null;
	}
}
