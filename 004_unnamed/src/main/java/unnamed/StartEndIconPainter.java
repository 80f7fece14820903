/*
 * Draws text-selection highlights with start and end handle icons in edit mode. It paints only
 * when all of these hold: the active tool is a TextSelectionTool with a selection, the BlinkCursor
 * returned for id 10002 is not blinking, and the editor has at least one selection rectangle. Each
 * rectangle is outlined. The start icon sits at the top-left of the first rectangle and the end
 * icon at the bottom-right of the last. Both icons load lazily from the static ids on the first
 * draw.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class StartEndIconPainter implements MapEventListener
{
    /**
     * Both ids must be set before the first paint. startIconId is also read by HandleIconPainter.
     */
    public static int startIconId;
    public static int endIconId;
    private BaseBitmap startIcon;
    private BaseBitmap endIcon;
    EditorHost pipeline;
    private SlideCanvasController editor;

    public StartEndIconPainter(SlideCanvasController editor, EditorHost pipeline)
    {
        if (this.pipeline != null)
            throw new AlreadyAttachedException();
        this.pipeline = pipeline;
        pipeline.setListener(this);
        this.editor = editor;
    }

    @Override
    public final EditorHost getMapView()
    {
        return this.pipeline;
    }

    @Override
    public final void onMapEvent(TextRenderer2 canvas, Region2 invalidRegion)
    {
        if (this.editor.getModeManager().getMode() == ViewMode.EDIT)
        {
            BaseController activeTool = this.editor.getActiveTool();
            if (activeTool instanceof TextSelectionTool && ((TextSelectionTool)activeTool).getTextSelection() != null
                    && !((BlinkCursor)this.editor.getToolbarItem(10002)).isBlinking() && this.editor.getSelectionRects() != null
                    && this.editor.getSelectionRects().size() > 0)
            {
                this.editor.getRenderer().getClipState().copyTo(canvas.getClipState());
                FloatPoint offset = canvas.getClipState().getOffset();
                // Moves down by the overlay top, in EMU divided by the vertical scale, matching
                // the other overlay painters.
                offset.setY(offset.getY() + EmuUnits.pixelYToEmu(PresentationViewHelper.getOverlayTop()) / canvas.getClipState().getScaleY());
                // push and restore keep the stroke and the cleared clip from carrying over to
                // later drawing.
                canvas.push();
                canvas.setClipRegion(null);
                if (this.editor.getSelectionRects() != null)
                {
                    Color2 selectionColor = new Color2(-2002404633);
                    canvas.setStrokeState(new FillShape(selectionColor));
                    for (Object selectionRect : this.editor.getSelectionRects())
                    {
                        canvas.drawRect((FloatRectangle)selectionRect, false);
                    }
                    if (this.startIcon == null)
                    {
                        this.startIcon = BitmapLoader.loadBitmap(startIconId);
                    }
                    // Icon sizes are converted from pixels to canvas units. Half the width centers
                    // each icon on its x anchor, and the full height lifts the start icon above
                    // the first line.
                    float halfWidth = EmuUnits.pixelXToEmu(this.startIcon.getWidth()) / 2.0F / canvas.getClipState().getScaleX();
                    float iconHeight = EmuUnits.pixelYToEmu(this.startIcon.getHeight()) / canvas.getClipState().getScaleY();
                    FloatPoint startPoint = new FloatPoint();
                    FloatRectangle firstRect = (FloatRectangle)this.editor.getSelectionRects().get(0);
                    startPoint.setX(firstRect.getLeft() - halfWidth);
                    startPoint.setY(firstRect.getTop() - iconHeight);
                    canvas.drawBitmap(this.startIcon, startPoint.getX(), startPoint.getY());
                    if (this.endIcon == null)
                    {
                        this.endIcon = BitmapLoader.loadBitmap(endIconId);
                    }
                    FloatPoint endPoint = new FloatPoint();
                    FloatRectangle lastRect = (FloatRectangle)this.editor.getSelectionRects().get(this.editor.getSelectionRects().size() - 1);
                    // The end icon hangs below the last rectangle, centered on its right edge
                    // using the start icon's half width.
                    endPoint.setX(lastRect.getRight() - halfWidth);
                    endPoint.setY(lastRect.getBottom());
                    canvas.drawBitmap(this.endIcon, endPoint.getX(), endPoint.getY());
                }
                canvas.restore();
            }
        }
    }

    @Override
    public final void onPointEvent(Region2 invalidRegion)
    {
        this.pipeline.draw(invalidRegion);
    }
}
