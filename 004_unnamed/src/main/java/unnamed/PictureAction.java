/*
 * For a message whose class is exactly LabelSizeMessage, builds a PictureInsertCommand with the
 * message's label, width and height. The target element is the EditorView's first style. If the
 * app is not an EditorView or has no first style, no command is made.
 */
package unnamed;

public final class PictureAction extends MediaAction
{
	@Override
	public final EditCommand createCommand(Message2 message)
	{
		SlideElement element;
		PictureInsertCommand command = null;
		if (message.getClass().equals(LabelSizeMessage.class))
		{
			LabelSizeMessage tmpMessage = (LabelSizeMessage)message;
			SlideCanvasController app = getOwner().getTool().getApp();
			if (app instanceof EditorView)
			{
				element = (SlideElement)((EditorView)app).getFirstStyle();
			}
			else
			{
				element = null;
			}
			if (element != null)
			{
				command = new PictureInsertCommand(getOwner().getTool(), element, tmpMessage.getLabel(), tmpMessage.getWidth(), tmpMessage.getHeight());
			}
		}
		return command;
	}
}
