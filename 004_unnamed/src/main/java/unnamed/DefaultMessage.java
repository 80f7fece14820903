/*
 * Final Message2 variant, created either empty or with a payload.
 */
package unnamed;

public final class DefaultMessage extends Message2
{
	public DefaultMessage()
	{
		super();
	}

	public DefaultMessage(Object payload)
	{
		super(payload);
	}
}
