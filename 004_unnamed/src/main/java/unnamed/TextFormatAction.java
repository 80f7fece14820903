/*
 * For any LabeledIndex message, subclasses included, builds a NoteUpdateCommand from its index and
 * label; any other message yields null.
 */
package unnamed;

public final class TextFormatAction extends StyleAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		NoteUpdateCommand command = null;
		if (message instanceof LabeledIndex)
		{
			LabeledIndex tmpMessage = (LabeledIndex)message;
			if (tmpMessage != null)
			{
				command = new NoteUpdateCommand(getOwner().getTool(), tmpMessage.getIndex(), tmpMessage.getLabel());
			}
		}
		return command;
	}
}
