/*
 * For any TripleIndex message, subclasses included, builds a SlideLayoutOperation from its index,
 * second and third values; any other message yields null.
 */
package unnamed;

public final class TableCellAction extends TableAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		SlideLayoutOperation command = null;
		if (message instanceof TripleIndex)
		{
			TripleIndex tmpMessage = (TripleIndex)message;
			if (tmpMessage != null)
			{
				command = new SlideLayoutOperation(getOwner().getTool(), tmpMessage.getIndex(), tmpMessage.getSecond(), tmpMessage.getThird());
			}
		}
		return command;
	}
}
