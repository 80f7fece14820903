/*
 * Common base for marker elements such as range ends and comment references: it stores the element
 * and exposes its id attribute. The no-argument constructor assigns no field itself.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class MarkerBase extends XmlBinding
{
	private static final String NAMES[] = {
		"customXmlInsRangeEnd",
		"customXmlDelRangeEnd",
		"customXmlMoveFromRangeEnd",
		"customXmlMoveToRangeEnd",
		"commentReference",
	};
	public static final Class<?> TYPE = MarkerBase.class;
	public MarkerBase()
	{
	}
	public MarkerBase(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
	@Override
	public void bind(final Element node)
	{
		super.bind(node);
	}

	/**
	 * Returns the whole element serialized as XML text by dom4j's asXML, not the value of an
	 * attribute.
	 */
	@Deprecated
	public String getValue()
	{
		return node.asXML();
	}

	public final RawElement getId()
	{
		final Attribute tmp = node.attribute("id");
		return tmp == null? null: new RawElement(tmp);
	}
}
