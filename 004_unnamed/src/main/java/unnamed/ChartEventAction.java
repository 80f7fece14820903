/*
 * Answers a message whose class is exactly Defaults2 with an UndoCommand for the owning tool; any
 * other message yields null.
 */
package unnamed;

public final class ChartEventAction extends EditAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		EditCommand command = null;
		if (message.getClass().equals(Defaults2.class))
		{
			command = new UndoCommand(getOwner().getTool());
		}
		return command;
	}
}
