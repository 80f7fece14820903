/*
 * For any IntStringPair message, builds a NoteAttachCommand from its index and name; any other
 * message yields null.
 */
package unnamed;

public final class ShapeStyleAction extends StyleAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		NoteAttachCommand command = null;
		if (message instanceof IntStringPair)
		{
			IntStringPair tmpMessage = (IntStringPair)message;
			if (tmpMessage != null)
			{
				command = new NoteAttachCommand(getOwner().getTool(), tmpMessage.getIndex(), tmpMessage.getName());
			}
		}
		return command;
	}
}
