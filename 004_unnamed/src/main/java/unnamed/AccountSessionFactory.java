/*
 * Turns a StateMessage into an AttributeCommand built from the text selection tool's current part
 * and the message's state and flag; any other case returns null.
 */
package unnamed;

public final class AccountSessionFactory extends ElementListProvider
{
	@Override
	public final EditCommand createCommand(Message2 arg)
	{
		AttributeCommand command = null;

		// The class must match exactly, so subclasses of StateMessage are ignored.
		if (arg.getClass().equals(StateMessage.class))
		{
			if (this.getOwner().getTool() instanceof TextSelectionTool)
			{ 
				final ShapeElement2 map = (ShapeElement2)this.getOwner().getTool().getState().getPartRef();
				final StateMessage message = (StateMessage)arg; 
				command = new AttributeCommand(this.getOwner().getTool(), map,
					message.getState(), message.getFlag());
			}
		}

		return command;
	}
}
