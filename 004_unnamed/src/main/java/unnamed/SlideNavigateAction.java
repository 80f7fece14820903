/*
 * Hides the Presentation's share panel. It relies on a share helper having been set, as
 * WeiboShareAction.execute does.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class SlideNavigateAction extends ToolAction
{
    private SlideCanvasController presenter;
    
    public SlideNavigateAction(SlideCanvasController controller) {
        this.presenter = controller;
    }
    
    @Override
    public final void execute() {
        Presentation.getInstance().getWeiboShare().hide();
    }
}
