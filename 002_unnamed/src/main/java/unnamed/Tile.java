/*
 * Gives a typed handle on the tile element; it has no getters.
 */
package unnamed;

/**
 * Binds the tile element.
 */
public class Tile extends XmlBinding
{
	private static final String[] elementNames = new String[] { "tile" };

	public static final Class<?> type = Tile.class;

	public Tile(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

}
