/*
 * Binds the odso child of mailMerge and registers binding classes for its children under "odso-"
 * keys; it has no getters of its own.
 */
package unnamed;

import org.dom4j.Element;

public class Odso extends XmlBinding
{
	private static final String NAMES[] = {
		"odso",
	};
	public static final Class<?> TYPE = Odso.class;
	/**
	 * src and recipientData both map to SubDocument, and udl and table to StringValue2. Reading
	 * FieldMapData.TYPE initializes FieldMapData, whose static block adds the "fieldMapData-"
	 * keys; odso-type uses OdsoType while fieldMapData-type uses FieldMapType.
	 */
	static
	{
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-udl", StringValue2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-table", StringValue2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-src", SubDocument.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-colDelim", IntegerAttributes.elementClass);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-type", OdsoType.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-fHdr", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-fieldMapData", FieldMapData.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-recipientData", SubDocument.TYPE);
	}
	public Odso(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
