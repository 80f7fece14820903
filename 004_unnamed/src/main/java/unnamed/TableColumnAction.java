/*
 * For any SingleIndex message, subclasses included, builds a SlideDeleteCommand from its index;
 * any other message yields null.
 */
package unnamed;

public final class TableColumnAction extends TableAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		SlideDeleteCommand command = null;
		if (message instanceof SingleIndex)
		{
			SingleIndex tmpMessage = (SingleIndex)message;
			if (tmpMessage != null)
			{
				command = new SlideDeleteCommand(getOwner().getTool(), tmpMessage.getIndex());
			}
		}
		return command;
	}
}
