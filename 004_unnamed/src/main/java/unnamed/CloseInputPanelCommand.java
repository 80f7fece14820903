/*
 * Sends an EnabledMessage with false to the presentation controller, then clears the shape
 * selection by passing null to selectShape.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class CloseInputPanelCommand extends ShapeLineCommand
{
    
    @Override
    public void execute()
    {
        EnabledMessage m = new EnabledMessage(false);
        Presentation.getInstance().getPresentationController().onAction(m);
        Presentation.getInstance().getPresentationController().selectShape(null);    
    }
    
}
