package unnamed;

/**
 * The { @code Measure3 } class encapsulates the
 * measurement value type declared in the wml-main.xsd schema and
 * provides member accessors to the attribute.
 * The wrapper can be set up with either a numerical measure without a unit,
 * or by a
 * numerical measure with a unit.
 */
public class Measure3 extends DoubleElement
{
	/**
	 * Unit of measurement of the value.
	 */
	private MeasureUnit unit;

	/**
	 * The { @code Measure3(Attribute } constructor creates a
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
	public Measure3(org.dom4j.Attribute attribute)
	{
		super(attribute);

		// The unit is read from the same attribute as the number, so a value such as "2.5cm"
		// supplies both.
		unit = new MeasureUnit(attribute);
	}

	/**
	 * The { @code #getEnumValue()} method returns the measurement unit
	 * of the value.
	 *
	 * @return The measurement unit value of an XML attribute.
	 */
	@Override
	public final NamedValue5 getEnumValue()
	{
		// Reports the unit rather than the number, so code that treats this as an enum element
		// sees mm, cm, in, pt, pc or pi.
		return getUnit();
	}

	/**
	 * The { @code #getUnit()} method retrieves the measurement
	 * unit of the value.  If this does not exist, then null is returned.
	 *
	 * @return The measurement unit value of an XML attribute.
	 */
	public final MeasureUnit.MeasureUnitValue getUnit()
	{
		// Returns whatever the MeasureUnit lookup gives, and null when the value carries no known
		// unit.
		return (MeasureUnit.MeasureUnitValue)unit.getEnumValue();
	}

	/**
	 * The { @code #toString()} method retrieves the numerical portion
	 * of the measure value.
	 *
	 * @return The numerical portion of the measurement, or { @code null}
	 * if
	 * no value was found.
	 */
	@Override
	public String toString()
	{
		final String raw = super.toString();

		if (raw != null && raw.length() > 0) {
			final String text = raw.trim();
			int nend;

			// Scans back to the last digit to drop the unit. For example, " 2.5cm" gives "2.5".
			// Text with no digit, including whitespace only, gives null.
			for (nend = text.length() - 1; nend >= 0; nend--) {
				if (Character.isDigit(text.charAt(nend))) {
					break;
				}
			}
			return (nend >= 0) ? text.substring(0, nend + 1) : null;
		}
		return null;
	}
}
