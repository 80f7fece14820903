package unnamed;

public final class BadgeFactory extends ElementListProvider
{
	@Override
	public final EditCommand createCommand(Message2 badge)
	{
		FillStyleCommand command = null;
		
		if (badge.getClass().equals(RegionHolder.class))
		{
			// Both checks must pass, an exact RegionHolder and a TextSelectionTool controller;
			// otherwise null is returned.
			if (this.getOwner().getController() instanceof TextSelectionTool)
			{ 
				final RegionHolder message = (RegionHolder)badge; 
				command = new FillStyleCommand(this.getOwner().getController(), 
					message.getRegion(), ((TextSelectionTool)this.getOwner().getController()).getTextSelection());
			}
		}

		return command;
	}
}
