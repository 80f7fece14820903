/*
 * Carries one boolean toggle value, fixed at construction.
 */
package unnamed;

public class ToggleMessage extends Message2
{
	private boolean toggled;

	public ToggleMessage(boolean toggle)
	{
		super();

		this.toggled = toggle;
	}

	public final boolean getToggled()
	{ return toggled; }
}
