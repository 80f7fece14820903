package unnamed;

/**
 * Wrapper for the projection type enumeration.
 *
 */
public final class ProjectionType extends EnumElement {
	/**
	 * Construct enumeration
	 * @param attr the attribute holding the value
	 */
	public ProjectionType(org.dom4j.Attribute attr) {
		// Attribute text is resolved only against ProjectionTypeValue.values.
		super(attr, ProjectionTypeValue.values);
	}

	/**
	 * Enumerated value class for ProjectionType.
	 *
	 */
	static public final class ProjectionTypeValue extends NamedValue5 {
		/**
		 * Ordinals must match array positions: PERSPECTIVE 0, PARALLEL 1. Because static fields
		 * initialize top to bottom, values must stay below these constants.
		 */
		static public ProjectionTypeValue PERSPECTIVE = new ProjectionTypeValue("perspective", 0);
		static public ProjectionTypeValue PARALLEL = new ProjectionTypeValue("parallel", 1);

		/** Lookup table of ProjectionTypeValue enumeration constants */
		static public final Lookup values = new Lookup(
				new ProjectionTypeValue[] {
						PERSPECTIVE, PARALLEL, });

		/**
		 * Construct object representing ProjectionType enumeration value
		 *
		 * @param name
		 *            the string held by the corresponding XML attribute.
		 * @param value
		 *            the ordinal number of this constant within its enumeration.
		 */
		private ProjectionTypeValue(String name, int value) {
			super(name, value);
		}
	}
}
