/*
 * When executed, only refreshes the bottom bar through PresentationViewHelper.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ToggleOutlineCommand extends ToolAction {
    private int index;
    private SlideCanvasController host;

    public ToggleOutlineCommand(int index, SlideCanvasController host) {
        super();
        this.index = index;
        this.host = host;
    }

    @Override
    public final void execute() {
        PresentationViewHelper.refreshBottomBar();
    }
}
