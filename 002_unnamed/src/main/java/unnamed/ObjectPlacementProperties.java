package unnamed;

/**
 * Placement of an object: inline, or aligned top, center, bottom, inside or outside.
 */
public final class ObjectPlacementProperties extends EnumElement
{
	/**
	 * The object placement values.
	 */
	public static final class ObjectPlacementValue extends NamedValue5
	{
		/**
		 * The constants are final and their codes run from 1 to 6. VALUES below must list each of
		 * them, or that token will not be resolved.
		 */
		public static final ObjectPlacementValue
			INLINE = new ObjectPlacementValue("inline", 1),
			TOP = new ObjectPlacementValue("top", 2),
			CENTER = new ObjectPlacementValue("center", 3),
			BOTTOM = new ObjectPlacementValue("bottom", 4),
			INSIDE = new ObjectPlacementValue("inside", 5),
			OUTSIDE = new ObjectPlacementValue("outside", 6);

		/**
		 * The placement values.
		 */
		public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(
			new ObjectPlacementValue[]{INLINE,
				TOP,
				CENTER,
				BOTTOM,
				INSIDE,
				OUTSIDE});

		/**
		 * The private constructor.
		 *
		 * @param value The token of the placement.
		 * @param code  The integer code value.
		 */
		private ObjectPlacementValue(final String value, int code)
		{
			super(value, code);
		}
	}

	/**
	 * The { @code ObjectPlacementProperties(Attribute) } creates a new
	 * instance of a Java object that represents the placement of an object.
	 *
	 * @param element The XML attribute defining the placement.
	 */
	public ObjectPlacementProperties(final org.dom4j.Attribute element)
	{
		// Resolves the attribute against the six placement values.
		super(element, ObjectPlacementValue.VALUES);
	}
}
