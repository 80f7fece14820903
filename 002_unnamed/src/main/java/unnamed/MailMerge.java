/*
 * Binds a mailMerge settings element and, at class initialization, registers a binding class for
 * each of its known children under a "mailMerge-" key. It has no getters of its own; the
 * registrations are all it adds to XmlBinding. Reading each TYPE field initializes that class, so
 * Odso.TYPE in turn registers the odso children and, through FieldMapData.TYPE, the fieldMapData
 * children.
 */
package unnamed;

import org.dom4j.Element;

public class MailMerge extends XmlBinding
{
	public static final String NAMES[] = {
		"mailMerge",
	};
	public static final Class<?> TYPE = MailMerge.class;
	/**
	 * Several children share a type: text values such as connectString, query and mailSubject use
	 * StringValue2, flags such as linkToQuery and viewMergedData use OnOffValue, dataSource and
	 * headerSource both use SubDocument, and activeRecord and checkErrors use IntegerAttributes.
	 */
	static
	{
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-mainDocumentType", MainDocumentType.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-linkToQuery", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-dataType", DataType.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-connectString", StringValue2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-query", StringValue2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-dataSource", SubDocument.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-headerSource", SubDocument.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-doNotSuppressBlankLines", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-destination", Destination.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-addressFieldName", StringValue2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-mailSubject", StringValue2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-mailAsAttachment", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-viewMergedData", OnOffValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-activeRecord", IntegerAttributes.elementClass);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-checkErrors", IntegerAttributes.elementClass);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "mailMerge-odso", Odso.TYPE);
	}
	/**
	 * The constructor does no checking; whatever element is passed is stored as is.
	 */
	public MailMerge(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
