/*
 * Sends an ActiveFlagMessage with false to the presentation controller, then calls
 * PresentationCanvas.setSoftKeyboardVisible with true.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

    public final class HideKeyboardCommand extends ShapeShadowCommand
    {
        
        @Override
        public void execute()
        {
            ActiveFlagMessage m = new ActiveFlagMessage(false);
            Presentation.getInstance().getPresentationController().onAction(m);
            PresentationCanvas.setSoftKeyboardVisible(true);
        }
    }
