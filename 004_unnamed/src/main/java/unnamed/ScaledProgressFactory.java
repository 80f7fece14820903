/*
 * Turns a FloatSize into a LineWidthCommand for the current text selection when the text selection
 * tool is active; otherwise it returns null.
 */
package unnamed;

public final class ScaledProgressFactory extends ElementListProvider
{
	@Override
	public final EditCommand createCommand(Message2 arg)
	{
		LineWidthCommand command = null;
		
		if (arg.getClass().equals(FloatSize.class))
		{
			if (this.getOwner().getTool() instanceof TextSelectionTool)
			{ 
				final FloatSize message = (FloatSize)arg; 
				// The size is multiplied by 100 and truncated toward zero, so 1.5 gives 150 and
				// 0.999 gives 99.
				command = new LineWidthCommand(this.getOwner().getTool(), 
					(int)(message.getSize()*100f), ((TextSelectionTool)this.getOwner().getTool()).getTextSelection());
			}
		}

		return command;
	}
}
