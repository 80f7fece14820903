/*
 * Binds a fieldMapData element, the type registered for odso-fieldMapData, and registers binding
 * classes for its own children.
 */
package unnamed;

import org.dom4j.Element;

public class FieldMapData extends XmlBinding
{
	public static final String NAMES[] = {
		"fieldMapData",
	};
	public static final Class<?> TYPE = FieldMapData.class;
	/**
	 * Runs once, at class initialization; each key is the parent name, a hyphen and the child
	 * name, so column and lid get their own types while name and mappedName share StringValue2.
	 */
	static
	{
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-type", FieldMapType.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-name", StringValue2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-mappedName", StringValue2.type);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-column", IntegerAttributes.elementClass);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-lid", LidValue.TYPE);
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldMapData-dynamicAddress", OnOffValue.TYPE);
	}
	public FieldMapData(final Element node)
	{
		cachedValue = null;
		this.node = node;
	}
}
