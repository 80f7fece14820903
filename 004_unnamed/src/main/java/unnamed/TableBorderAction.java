/*
 * For any TripleRecord message, subclasses included, builds a SlideInsertCommand from its index,
 * second and third values; any other message yields null.
 */
package unnamed;

public final class TableBorderAction extends TableAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		SlideInsertCommand command = null;
		if (message instanceof TripleRecord)
		{
			TripleRecord tmpMessage = (TripleRecord)message;
			if (tmpMessage != null)
			{
				command = new SlideInsertCommand(getOwner().getTool(), tmpMessage.getIndex(), tmpMessage.getSecond(), tmpMessage.getThird());
			}
		}
		return command;
	}
}
