/*
 * Base for registry actions. ActionRegistry2.register sets the owner, and collectCommands calls
 * createCommand only while the action is active. Actions start active, and deactivate switches
 * them off with no way back. The base createCommand produces nothing.
 */
package unnamed;

public class EditAction
{
	private ActionRegistry2 owner;
	private boolean active = true;
	
	public final ActionRegistry2 getOwner()
	{
		return owner;
	}
	
	public final void setOwner(ActionRegistry2 owner)
	{
		this.owner = owner;
		return;
	}
	
	public EditCommand createCommand(Message2 message)
	{
		return null;
	}
	
	public final void deactivate()
	{
		active = false;
		return;
	}
	
	public final boolean isActive()
	{
		return this.active;
	}
}
