/*
 * Carries a boolean fixed at construction, kept apart from Message2's own active flag.
 */
package unnamed;

public class ActiveFlagMessage extends Message2
{
	private boolean active;

	public ActiveFlagMessage(boolean active)
	{
		super();

		this.active = active;
	}

	public final boolean getActive()
	{ return this.active; }
}
