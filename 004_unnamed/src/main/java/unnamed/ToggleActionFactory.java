/*
 * Turns a ToggleMessage into a SelectBlockAction whose backward setting is the message's toggled
 * value; any tool is accepted, and other messages yield null.
 */
package unnamed;

public final class ToggleActionFactory extends ElementListProvider
{
	@Override
	public final EditCommand createCommand(Message2 data)
	{
		SelectBlockAction command = null;

		if (data.getClass().equals(ToggleMessage.class))
		{
			final ToggleMessage message = (ToggleMessage)data;
			command = new SelectBlockAction(this.getOwner().getTool());
			command.setBackward(message.getToggled());
		}
		
		return command;
	}
}
