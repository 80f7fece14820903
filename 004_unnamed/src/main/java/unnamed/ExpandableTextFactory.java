/*
 * Turns a TargetHolder into an ApplyAttributeAction over the current text selection when the text
 * selection tool is active; any other case yields null.
 */
package unnamed;

public final class ExpandableTextFactory extends ElementListProvider
{
	@Override
	public final EditCommand createCommand(Message2 arg)
	{
		ApplyAttributeAction command = null;

		if (arg.getClass().equals(TargetHolder.class))
		{
			if (this.getOwner().getTool() instanceof TextSelectionTool)
			{ 
				final TargetHolder message = (TargetHolder)arg; 
				command = new ApplyAttributeAction(this.getOwner().getTool(),
					message.getTarget(), ((TextSelectionTool)this.getOwner().getTool()).getTextSelection());
			}
		}

		return command;
	}
}
