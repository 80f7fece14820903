/*
 * For any IndexedStringList message, subclasses included, builds a NoteTextCommand from its index,
 * items and title; any other message yields null.
 */
package unnamed;

public final class ParagraphStyleAction extends StyleAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		NoteTextCommand command = null;
		if (message instanceof IndexedStringList)
		{
			IndexedStringList tmpMessage = (IndexedStringList)message;
			if (tmpMessage != null)
			{
				command = new NoteTextCommand(getOwner().getTool(), tmpMessage.getIndex(), tmpMessage.getItems(), tmpMessage.getTitle());
			}
		}
		return command;
	}
}
