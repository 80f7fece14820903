/*
 * Maps a RefMessage point through the app metrics, then builds a SelectWordAction at that point if
 * the current shape contains text, or an InsertLineAction if not; other messages yield null.
 */
package unnamed;

public final class SelectionActionFactory extends ElementListProvider
{
	@Override
	public final EditCommand createCommand(Message2 arg)
	{
		ShapeTextEditor command = null;

		if (arg.getClass().equals(RefMessage.class))
		{
			final RefMessage message = (RefMessage)arg;
			final CoordinateMapper scaler = this.getOwner().getTool().getApp().getMetrics();
			// Unlike the other factories there is no tool check here, so the state must be a
			// ShapeNode.
			final ShapeNode activeShape = (ShapeNode)this.getOwner().getTool().getState();
			final FloatPoint cursorPoint = scaler.copyPoint(scaler.toMapPoint(message.getRef()));
			
			if (activeShape.containsText())
			{ command = new SelectWordAction(this.getOwner().getTool(), cursorPoint); }
			else
			{
				command = new InsertLineAction(this.getOwner().getTool(), true);
			}
		}

		return command;
	}
}
