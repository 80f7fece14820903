/*
 * Turns a ModelHolder into an ApplyPropertyAction on its model, passing false, when the text
 * selection tool is active; otherwise it returns null.
 */
package unnamed;

public final class PlainTextFactory extends ElementListProvider
{
	@Override
	public final EditCommand createCommand(Message2 arg)
	{
		ApplyPropertyAction command = null;

		if (arg.getClass().equals(ModelHolder.class))
		{
			if (this.getOwner().getTool() instanceof TextSelectionTool)
			{ 
				final ModelHolder message = (ModelHolder)arg; 
				command = new ApplyPropertyAction(this.getOwner().getTool(), 
					message.getModel(), false);
			}
		}

		return command;
	}
}
