/*
 * Carries one boolean chosen at construction, read back through getEnabled.
 */
package unnamed;

public class EnabledMessage extends Message2
{
	private boolean enabled;

	public EnabledMessage(boolean enabled)
	{
		super();

		this.enabled = enabled;
	}

	public final boolean getEnabled()
	{ return this.enabled; }
}
