/*
 * Message carrying one TextAlign value, fixed at construction.
 */
package unnamed;

public class SessionMessage extends Message2
{
	private TextAlign session;

	public SessionMessage(TextAlign session)
	{
		super();

		this.session = session;
	}

	public final TextAlign getSession()
	{ return session; }
}
