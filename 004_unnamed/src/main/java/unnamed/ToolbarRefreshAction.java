/*
 * Manages copy. onDetach enables the copy button only when a text tool is active on a part that is
 * not a connection shape and its selection is null or a range. execute sends a FlagMessage to the
 * presentation controller, with true when the active tool is a TextController. It then enables
 * paste and resets any visible note panel.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ToolbarRefreshAction extends NoOpListenerA
{
    private SlideCanvasController presenter;
    private View toolbar;
    private View panel;
    
    public ToolbarRefreshAction(SlideCanvasController presenter) {
        this.presenter = presenter;
        this.toolbar = PresentationViewHelper.getCopyButton();
        this.panel = PresentationViewHelper.getCopyImage();
    }
    
    @Override
    public final void onDetach() {
        final BaseController activeTool = this.presenter.getActiveTool();
        // Starts false, so having no active tool, or a selection that is not a range, leaves copy
        // disabled.
        boolean b = false;
        if (activeTool != null) {
            if ((!(activeTool instanceof TextSelectionTool) && !(activeTool instanceof TextController)) || activeTool.getState().getPartRef() instanceof ConnectionShapeElement) {
                b = false;
            }
            else {
                final TextRange textSelection = ((TextSelectionTool)activeTool).getTextSelection();
                // A null selection counts as copyable, the same as a range.
                if (textSelection == null || textSelection.isRange()) {
                    b = true;
                }
            }
        }
        
        if (b) {
            PresentationViewHelper.setCopyButtonEnabled(true);
        }
        else {
            PresentationViewHelper.setCopyButtonEnabled(false);
        }
    }
    
    @Override
    public final void execute() {
        final BaseController activeTool = this.presenter.getActiveTool();
        FlagMessage flagMessage;
        if (activeTool != null && activeTool instanceof TextController) {
            flagMessage = new FlagMessage(true);
        }
        else {
            flagMessage = new FlagMessage();
        }
        Presentation.getInstance().getPresentationController().onAction(flagMessage);
        // Paste is enabled without condition once the message has been sent.
        PresentationViewHelper.setPasteButtonEnabled(true);
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().resetNotePanels();
        }
    }
}
