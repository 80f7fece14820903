/*
 * Turns a ConfigHolder into a ShapeStyleCommand over the current text selection when the text
 * selection tool is active; otherwise it returns null.
 */
package unnamed;

public final class ProgressFactory extends ElementListProvider
{
	@Override
	public final EditCommand createCommand(Message2 arg)
	{
		ShapeStyleCommand command = null;

		if (arg.getClass().equals(ConfigHolder.class))
		{
			if (this.getOwner().getTool() instanceof TextSelectionTool)
			{ 
				final ConfigHolder message = (ConfigHolder)arg; 
				command = new ShapeStyleCommand(this.getOwner().getTool(), 
					message.getConfig(), ((TextSelectionTool)this.getOwner().getTool()).getTextSelection());
			}
		}

		return command;
	}
}
