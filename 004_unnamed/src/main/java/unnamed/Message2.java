/*
 * Base message with an active flag that starts false and that subclasses may override through
 * isActive, an optional untyped payload, and a pending flag set through setPending.
 */
package unnamed;

public class Message2
{
	private boolean pending;
	private boolean active;
	private Object payload;

	public Message2()
	{
		super();

		this.active = false;
	}

	public Message2(Object payload)
	{
		super();
		this.payload = payload;
	}

	public boolean isActive()
	{ return active; }

	public final Object getPayload()
	{ return payload; }

	public final void setActive(boolean value)
	{ this.active = value; }
	public final void setPending(boolean value)
	{ this.pending = value; }
	public final void setPayload(Object payload)
	{ this.payload = payload; }
}
