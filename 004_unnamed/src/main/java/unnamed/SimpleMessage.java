/*
 * Message2 subtype that adds nothing to the inactive default.
 */
package unnamed;

public class SimpleMessage extends Message2
{
	public SimpleMessage()
	{
		super();
	}
}
