/*
 * Turns a RegionHolder into a FillStyleCommand over its region and the current text selection when
 * the text selection tool is active; otherwise it returns null.
 */
package unnamed;

public final class BadgeFactory extends ElementListProvider
{
	@Override
	public final EditCommand createCommand(Message2 badge)
	{
		FillStyleCommand command = null;
		
		if (badge.getClass().equals(RegionHolder.class))
		{
			if (this.getOwner().getTool() instanceof TextSelectionTool)
			{ 
				final RegionHolder message = (RegionHolder)badge; 
				command = new FillStyleCommand(this.getOwner().getTool(), 
					message.getRegion(), ((TextSelectionTool)this.getOwner().getTool()).getTextSelection());
			}
		}

		return command;
	}
}
