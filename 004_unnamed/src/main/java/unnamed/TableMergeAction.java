/*
 * For any OffsetPair message, subclasses included, builds a ShapeReorderCommand from its offset
 * and value; any other message yields null.
 */
package unnamed;

public final class TableMergeAction extends TableAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		ShapeReorderCommand command = null;
		if (message instanceof OffsetPair)
		{
			OffsetPair tmpMessage = (OffsetPair)message;
			if (tmpMessage != null)
			{
				command = new ShapeReorderCommand(getOwner().getTool(), tmpMessage.getOffset(), tmpMessage.getValue());
			}
		}
		return command;
	}
}
