/*
 * Delegates entirely to the Presentation's share helper by calling shareCompositeImage. It relies
 * on a helper having been set, as WeiboShareAction.execute does.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class ShowSlideListAction extends ToolAction
{
    private SlideCanvasController presenter;
    
    public ShowSlideListAction(SlideCanvasController controller) {
        this.presenter = controller;
    }
    
    @Override
    public final void execute() {
        Presentation.getInstance().getWeiboShare().shareCompositeImage();
    }
}
