/*
 * Binds a numPicBullet element and registers its two picture children, pict as PictObject and
 * drawing as Drawing, under "numPicBullet-" keys; no getter here reads them.
 */
package unnamed;

import org.dom4j.Element;

public class NumPicBullet extends XmlBinding
{
	private static final String NAMES[] = {
		"numPicBullet",
	};
	public static final Class<?> TYPE = NumPicBullet.class;
	static
	{
		for (final String name: NAMES)
		{
			final String prefix = name + '-';
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "pict", PictObject.type);
			XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", prefix + "drawing", Drawing.elementClass);
		}
	}
	public NumPicBullet(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
