/*
 * Turns slide editing on by the same steps as the disable action, but with ToggleMessage(true):
 * stop the cursor blink, detach an attached map view, send the toggle, then give item 10003 a null
 * point event. After a 300 ms post to the presentation view, an active text selection tool
 * releases a ready editor backend and, for a range, calls deleteRange above the first range
 * rectangle.
 */
package unnamed;

import android.view.View;

import java.util.List;

import cn.norvavio.moffice.presentation.Presentation;

public final class EnableSlideEditAction extends ShapeSoftEdgeCommand {
    @Override
    public final void execute() {
        // Toolbar item 10002 is cast to BlinkCursor, so it must be one.
        BlinkCursor cursor = (BlinkCursor) Presentation.getInstance().getPresentationController().getToolbarItem(10002);
        if (cursor.isBlinking()) {
            cursor.stopBlink();
        }
        if (Presentation.getInstance().getPresentationController().getMapView().isAttached()) {
            Presentation.getInstance().getPresentationController().getMapView().onDetach();
        }
        ToggleMessage toggleMessage = new ToggleMessage(true);
        Presentation.getInstance().getPresentationController().onAction(toggleMessage);
        Presentation.getInstance().getPresentationController().getToolbarItem(10003).onPointEvent(null);
        ((View)PresentationCanvas.getPresentationView()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The tool is fetched when the runnable fires, not when execute runs.
                if (Presentation.getInstance().getPresentationController().getActiveTool() instanceof TextSelectionTool) {
                    TextSelectionTool t = (TextSelectionTool) Presentation.getInstance().getPresentationController().getActiveTool();
                    if (EditorBackend.getInstance().isReady()) {
                        EditorBackend.getInstance().release();
                    }
                    if (t.getTextSelection() != null && t.getTextSelection().isRange()) {
                        TextRange textRange = ((TextSelectionTool) Presentation.getInstance().getPresentationController().getActiveTool()).getTextSelection();
                        List<FloatRectangle> list = t.collectRanges(textRange);
                        // Taking index 0 requires collectRanges to return a non-empty list for a
                        // range selection.
                        FloatRectangle rect = list.get(0);
                        FloatRectangle r = Presentation.getInstance().getPresentationController().getMetrics().mapRectToPixel(rect);
                        int x = (int) (r.getLeft() + r.getWidth() / 2.0F);
                        // For a pixel rectangle with left 50, width 20 and top 100, x is 60 and y
                        // is 100 - 16 - 38 = 46.
                        int y = (int) (r.getTop() - 16.0F - 38.0F);
                        EditorBackend.getInstance().deleteRange(x, y);
                    }
                }
            }
        }, 300);
    }
}
