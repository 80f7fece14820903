package unnamed;

/**
 * Value of a drawing object's id attribute.
 */
public final class NumericValue extends LongElement
{
	/**
	 * Adds nothing to LongElement; gives the id attribute its own type.
	 */
	public NumericValue(final org.dom4j.Attribute attr)
	{
		super(attr);
	}
}
