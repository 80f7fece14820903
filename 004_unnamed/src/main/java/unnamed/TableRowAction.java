/*
 * For any PairIndex message, subclasses included, builds a ShapeMoveCommand from its index and
 * value; any other message yields null.
 */
package unnamed;

public final class TableRowAction extends TableAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		ShapeMoveCommand command = null;
		if (message instanceof PairIndex)
		{
			PairIndex tmpMessage = (PairIndex)message;
			if (tmpMessage != null)
			{
				command = new ShapeMoveCommand(getOwner().getTool(), tmpMessage.getIndex(), tmpMessage.getValue());
			}
		}
		return command;
	}
}
