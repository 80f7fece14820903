/*
 * Sends a DefaultMessage to the canvas controller, then calls togglePopup with true.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ShowHiddenCommand extends ToolAction {
    private int index;
    private SlideCanvasController host;

    public ShowHiddenCommand(int index, SlideCanvasController host) {
        super();
        this.index = index;
        this.host = host;
    }

    @Override
    public final void execute() {
        DefaultMessage msg = new DefaultMessage();
        host.onAction(msg);
        PresentationViewHelper.togglePopup(true);
    }
}
