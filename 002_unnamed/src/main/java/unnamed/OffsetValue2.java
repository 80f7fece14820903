package unnamed;

/**
 * Plain numeric form of a position coordinate.
 */
public final class OffsetValue2 extends LongElement
{
	/**
	 * Reads the same attribute as the enclosing OffsetValue, as a plain long.
	 */
	public OffsetValue2(final org.dom4j.Attribute attr)
	{
		super(attr);
	}
	
}
