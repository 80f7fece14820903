/*
 * Binds the mainDocumentType child of mailMerge by storing the element and clearing any cached
 * value.
 */
package unnamed;

import org.dom4j.Element;

public class MainDocumentType extends XmlBinding
{
	private static final String NAMES[] = {
		"mainDocumentType",
	};
	public static final Class<?> TYPE = MainDocumentType.class;
	public MainDocumentType(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
