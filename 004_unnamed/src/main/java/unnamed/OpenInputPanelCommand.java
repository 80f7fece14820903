/*
 * Sends an AlwaysActiveMessage to the presentation controller and then enables the paste button
 * through PresentationViewHelper.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

    public final class OpenInputPanelCommand extends ShapeFillCommand
    {
        
        @Override
        public void execute()
        {
            AlwaysActiveMessage m = new AlwaysActiveMessage();
            Presentation.getInstance().getPresentationController().onAction(m);
         	PresentationViewHelper.setPasteButtonEnabled(true);
        }
    }
