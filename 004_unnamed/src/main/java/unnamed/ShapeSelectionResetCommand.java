/*
 * When the controller context is a TextSelectionTool that has a selection, execute clears it. The
 * command is not recorded, and the shape is only passed to the base.
 */
package unnamed;

public final class ShapeSelectionResetCommand extends ShapeCommandBase
{

	/** Class Properties */

	@Override
	public final boolean isRecorded() {
		return false;
	}

	/** Constructor */

	public ShapeSelectionResetCommand(BaseController context, ElementNode shape) {
		super(context, shape);
	}

	/** Method Members */

	@Override
	public final void execute()
	{
		if (getContext() instanceof TextSelectionTool) {
			TextSelectionTool tool = (TextSelectionTool)getContext();
			if (tool.getTextSelection() != null) {
				tool.setTextSelection((TextRange)null);
			}
		}
	}

}
