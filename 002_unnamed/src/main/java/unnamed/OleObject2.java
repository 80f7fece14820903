/*
 * Wraps the "OLEObject" element and, at class initialization, registers classes for LinkType,
 * LockedField and FieldCodes in the office namespace; unlike the VML registrations, these keys
 * carry no parent-name prefix, just the bare child names.
 */
package unnamed;

public class OleObject2 extends XmlBinding {
	static public final String[] elementNames = { "OLEObject", };
	static public final Class<?> elementClass = OleObject2.class;

	static {
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:office:office", //
				"LinkType", //
				OleLinkType.elementClass);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:office:office", //
				"LockedField", //
				TrueFalseBlankFlag.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:office:office", //
				"FieldCodes", //
				TextElement2.elementClass);
	}

	/**
	 * Construct Java representation of the "OLEObject" element.
	 */
	public OleObject2(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}
}
