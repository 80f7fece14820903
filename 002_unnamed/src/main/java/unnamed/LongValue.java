package unnamed;

/**
 * Value of a size attribute (cx or cy).
 */
public final class LongValue extends LongElement
{
	/**
	 * Adds nothing to LongElement; gives cx and cy their own type.
	 */
	public LongValue(final org.dom4j.Attribute attr)
	{
		super(attr);
	}
}
