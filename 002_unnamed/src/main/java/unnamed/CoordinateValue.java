package unnamed;

/**
 * Absolute form of a rectangle edge offset.
 */
public final class CoordinateValue extends LongElement
{
	/**
	 * Built by RectangleCoordinate for values that do not end with '%'.
	 */
	public CoordinateValue(final org.dom4j.Attribute attr)
	{
		super(attr);
	}
}
