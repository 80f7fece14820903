package unnamed;

/**
 * Rectangle edge offset, read as an absolute number, or as a percentage when the value ends
 * with '%'.
 */
public final class RectangleCoordinate extends FloatElement
{
	private CoordinateValue absoluteValue = null;
	private LeadingNumber percentValue = null;

	public RectangleCoordinate(final org.dom4j.Attribute attr)
	{
		super(attr);
		final String value = super.toString();
		// A null value or one without a trailing '%' is treated as absolute; surrounding
		// whitespace is ignored.
		if (value == null || !value.trim().endsWith("%")) {
			this.absoluteValue = new CoordinateValue(attr);
		} else {
			this.percentValue = new LeadingNumber(attr);
		}
	}

	/**
	 * Null for percentages, while getFloat is null for absolute values, so only one can be
	 * non-null.
	 */
	@Override
	public final Long getLong()
	{
		return (this.absoluteValue == null) ? null : this.absoluteValue.getLongValue();
	}

	@Override
	public final Float getFloat()
	{
		return (this.percentValue == null) ? null : this.percentValue.getFloat();
	}
}
