/*
 * Cell3 variant built from a RecordStream, exposing its base XfProperties.
 */
package unnamed;

public final class ExtendedXfRecord extends Cell3
{
	final XfProperties getProperties()
	{
		return getBaseProperties();
	}
	
	ExtendedXfRecord(RecordStream input)
	{
		super(input);
	}
	
	ExtendedXfRecord()
	{
	}
}
