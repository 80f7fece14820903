package unnamed;

/**
 * The { @code LongMeasure } class encapsulates the
 * measurement value type declared in the wml-main.xsd schema and
 * provides
 * member accessors to the attribute.
 * The wrapper can be set up with either a numerical measure without a unit,
 * or by a numerical
 * measure with a
 * unit.
 */
public final class LongMeasure extends LongElement
{
	/**
	 * Long value of the sent measure.
	 */
	private LongValue2 longValue;

	/**
	 * The full measure associated with this value.
	 */
	private PlainMeasure measure;

	/**
	 * The { @code LongMeasure(Attribute } constructor creates a
	 * new instance of a Java object that represents a measurement unit
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing mesaurement
	 * value
	 * within an attribute.
	 *
	 * @param attribute The attribute being wrapped, may contain value
	 *                  entries.
	 */
	public LongMeasure(org.dom4j.Attribute attribute)
	{
		super(attribute);

		// Both readings wrap the same attribute. The plain long is tried first, and the
		// unit-bearing measure is used only as a fallback.
		longValue = new LongValue2(attribute);
		measure = new PlainMeasure(attribute);
	}

	/**
	 * The { @code #getLong()} method retrieves the integer value
	 * of the measure attribute.
	 *
	 * @return The integer value of the measurement, or { @code null}
	 * if
	 * no value was found.
	 */
	@Override
	public final Long getLong()
	{
		// A value such as "720" is meant for this first reading. The fallback runs only when this
		// reading yields null.
		Long value = longValue.getLongValue();

		if (value == null) {
			// The fallback value comes from PlainMeasure, which parses only the numeric part, so
			// "0.5in" yields its number without any unit conversion.
			value = measure.getLong();
			// The unit is looked up but not used.
			final int code = measure.getUnit().code;
		}
		return value;
	}
}
