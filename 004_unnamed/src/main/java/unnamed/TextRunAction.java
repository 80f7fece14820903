/*
 * For any IndexedItem message, subclasses included, builds a NoteDeleteCommand from its index; any
 * other message yields null.
 */
package unnamed;

public final class TextRunAction extends StyleAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		NoteDeleteCommand command = null;
		if (message instanceof IndexedItem)
		{
			IndexedItem tmpMessage = (IndexedItem)message;
			if (tmpMessage != null)
			{
				command = new NoteDeleteCommand(getOwner().getTool(), tmpMessage.getIndex());
			}
		}
		return command;
	}
}
