package unnamed;

/**
 * Wrapper for the plane enumeration.
 *
 */
public final class Plane2 extends EnumElement {
	/**
	 * @param attr the attribute holding the value
	 */
	public Plane2(org.dom4j.Attribute attr) {
		// Attribute text is resolved only against PlaneValue.values.
		super(attr, PlaneValue.values);
	}

	/**
	 * Enumerated value class for Plane.
	 *
	 */
	static public final class PlaneValue extends NamedValue5 {
		/**
		 * Ordinals must match array positions: XY 0, ZX 1, YZ 2. Keep values below the constants
		 * so they are assigned before the table is built.
		 */
		static public PlaneValue XY = new PlaneValue("XY", 0);
		static public PlaneValue ZX = new PlaneValue("ZX", 1);
		static public PlaneValue YZ = new PlaneValue("YZ", 2);

		/** Lookup table of Plane enumeration constants */
		static public final Lookup values = new Lookup(
				new PlaneValue[] {
						XY, ZX, YZ, });

		/**
		 * Construct object representing Plane enumeration value
		 *
		 * @param name
		 *            the string held by the corresponding XML attribute.
		 * @param value
		 *            the ordinal number of this constant within its enumeration.
		 */
		private PlaneValue(String name, int value) {
			super(name, value);
		}
	}
}
