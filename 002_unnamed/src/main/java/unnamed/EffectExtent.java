/*
 * Gives a typed handle on effectExtent; it defines no getters, only the node it wraps.
 */
package unnamed;

/**
 * Binds the effectExtent element.
 */
public class EffectExtent extends XmlBinding
{
	public static final String[] elementNames = new String[] { "effectExtent" };

	public static final Class<?> type = EffectExtent.class;

	/**
	 * Stores the element as node and leaves document null.
	 */
	public EffectExtent(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

}
