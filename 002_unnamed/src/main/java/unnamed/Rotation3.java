package unnamed;

/**
 * Integer value of a rotation attribute.
 */
public final class Rotation3 extends IntegerElement
{
	/**
	 * Adds nothing to IntegerElement; gives rot its own type.
	 */
	public Rotation3(final org.dom4j.Attribute attr)
	{
		super(attr);
	}

}
