/*
 * Reads a coordinate attribute as a long through two parsers that the constructor builds over the
 * same attribute.
 */
package unnamed;

/**
 * Value of a position coordinate attribute (x or y).
 */
public final class OffsetValue extends LongElement
{
	/**
	 * Plain numeric reading of the attribute, and the source of the value that getLong returns.
	 */
	private OffsetValue2 offsetValue;
	private Measure3 offsetFallback;

	/**
	 * Both readings are built eagerly from the same attribute, before any getter runs.
	 */
	public OffsetValue(final org.dom4j.Attribute attr)
	{
		super(attr);
		this.offsetValue = new OffsetValue2(attr);
		this.offsetFallback = new Measure3(attr);
	}

	/**
	 * Always returns the result of offsetValue, so a null reading there gives a null result.
	 */
	@Override
	public final Long getLong()
	{
		final Long value = this.offsetValue.getLongValue();
		if (value == null) {
			this.offsetFallback.getLong();
			int unitCode = this.offsetFallback.getUnit().code;
		}
		return value;
	}

}
