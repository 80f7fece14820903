package unnamed;

/**
 * The { @code MeasureUnit } class is a wrapper around
 * a text attribute that
 * stores the units of measurement being used by the parent.
 */
public final class MeasureUnit extends EnumElement
{
	/**
	 * The units of measurement used by a measured item within
	 * a measured-length type.
	 */
	public static final class MeasureUnitValue extends NamedValue5
	{
		/**
		 * Six unit tokens with codes 0 to 5. All of them are two characters long, which is what
		 * toString below depends on. "pc" and "pi" are separate entries with different codes.
		 */
		public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(
			new MeasureUnitValue[]{
				new MeasureUnitValue("mm", 0),
				new MeasureUnitValue("cm", 1),
				new MeasureUnitValue("in", 2),
				new MeasureUnitValue("pt", 3),
				new MeasureUnitValue("pc", 4),
				new MeasureUnitValue("pi", 5)});

		/**
		 * Private so that VALUES holds every unit that can exist.
		 */
		private MeasureUnitValue(String value, int code)
		{
			super(value, code);
		}
	}

	/**
	 * The { @code MeasureUnit(Attribute) } constructor creates a
	 * new instance of a Java object that represents the unit part of
	 * a measured value.
	 *
	 * @param attribute The XML attribute holding the measured value.
	 */
	public MeasureUnit(org.dom4j.Attribute attribute)
	{
		// Wraps the whole measured value, for example "12pt". The unit is taken from its end, not
		// from a separate attribute.
		super(attribute, MeasureUnitValue.VALUES);
	}

	/**
	 * The { @code #getEnum()} method returns the data value represented
	 * by an XML attribute containing a measurement type value. These values
	 * include the
	 * following:
	 * <ul>
	 * <li><b >mm</b >Millimeters    </li>
	 * <li><b >cm</b >Centimeters    </li>
	 * <li><b >in</b >Inches    </li>
	 * <li><b >pt</b >Points    </li>
	 * <li><b >pc</b >Picas    </li>
	 * <li><b >pi</b >Picas    </li>
	 * </ul>
	 *
	 * @return The measurement unit value of an XML attribute.
	 */
	@Override
	public final NamedValue5 getEnum()
	{
		// Narrows the inherited value to MeasureUnitValue, which Measure3.getUnit casts to.
		return (MeasureUnitValue)super.getEnumValue();
	}

	/**
	 * The { @code #toString()} method returns the last two characters
	 * of the trimmed value, which hold the unit.
	 *
	 * @return The unit part of the value, or null if there is no value.
	 */
	@Override
	public final String toString()
	{
		final String raw = super.toString();

		// Takes the last two characters of the trimmed value as the unit. For example, " 12.5pt "
		// trims to "12.5pt" and gives "pt". An empty value gives null.
		return (raw != null && raw.length() > 0) ? raw.trim().substring(Math.max(0, raw.trim()
			.length() - 2)) : null;
	}
}
