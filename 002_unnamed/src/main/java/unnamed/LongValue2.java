package unnamed;

/**
 * The { @code LongValue2 } extends the wrapper object around
 * an XML attribute representing a long value within the
 * WordprocessingML file.
 */
public class LongValue2 extends LongAttribute
{
	/**
	 * Wraps the given attribute.
	 */
	public LongValue2(org.dom4j.Attribute attribute)
	{
		// Adds nothing to LongAttribute; LongMeasure uses it for the plain, unitless reading.
		super(attribute);
	}
}
