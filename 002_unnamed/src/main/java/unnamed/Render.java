package unnamed;

/**
 * Wrapper for the render enumeration.
 *
 */
public final class Render extends EnumElement {
	/**
	 * @param attr the attribute holding the value
	 */
	public Render(org.dom4j.Attribute attr) {
		// Attribute text is resolved only against RenderValue.values.
		super(attr, RenderValue.values);
	}

	/**
	 * Enumerated value class for Render.
	 *
	 */
	static public final class RenderValue extends NamedValue5 {
		/**
		 * Ordinals must match array positions: SOLID 0, WIRE_FRAME 1, BOUNDING_CUBE 2. Keep values
		 * below the constants so it is not filled with nulls.
		 */
		static public RenderValue SOLID = new RenderValue("solid", 0);
		static public RenderValue WIRE_FRAME = new RenderValue("wireFrame", 1);
		static public RenderValue BOUNDING_CUBE = new RenderValue("boundingCube", 2);

		/** Lookup table of Render enumeration constants */
		static public final Lookup values = new Lookup(
				new RenderValue[] {
						SOLID, WIRE_FRAME, BOUNDING_CUBE, });

		/**
		 * Construct object representing Render enumeration value
		 *
		 * @param name
		 *            the string held by the corresponding XML attribute.
		 * @param value
		 *            the ordinal number of this constant within its enumeration.
		 */
		private RenderValue(String name, int value) {
			super(name, value);
		}
	}
}
