/*
 * Keeps up to eight layers in fixed slots, draws them in ascending slot order and asks them about
 * touches in descending order. Mode 2 builds only slot 3 and a selection state, without a hit
 * mapper; the other modes build all eight. selectionState is shared: hitTest fills it,
 * updateSelection copies into it and sets the toolbar mode, and resetSelection clears it.
 * Accessors cast fixed slot numbers to layer types, so initLayers must keep that slot layout.
 * bindView must run before hitTest, since hitTest uses the event handler.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import cn.norvavio.moffice.spreadsheet.SheetToolbarController;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class SheetViewLayers extends SegmentRenderer {
    public CellLayoutState selectionState;
    public CellPointMapper hitMapper;
    public SheetLayer[] layers;
    public SheetLayout sheetView = null;
    /**
     * Set only by the two-argument constructor; mode 2 skips overlay drawing and the dismissals in
     * destroy.
     */
    private short mode = 0;
    /**
     * When true, resetSelection always clears; when false, it clears only if styleFlags is not
     * 4097.
     */
    private boolean fullRefresh = true;
    protected SheetHeaderController eventHandler = null;

    public SheetViewLayers(ViewPanes panes) {
        super(panes);
        initLayers(panes);
    }

    /**
     * Mode 1 builds the same layers as the default but starts with different flags and anchors of
     * -1. Mode 2 leaves hitMapper null, so hitTest cannot be used in that mode.
     */
    public SheetViewLayers(ViewPanes panes, final short mode) {
        super(panes);
        this.mode = mode;
        switch (mode) {
            case 1:
                initLayers(panes);
                this.selectionState.styleFlags = 8192;
                this.selectionState.anchorRow = -1;
                this.selectionState.anchorColumn = -1;
                return;
            case 2:
                this.selectionState = new CellLayoutState();
                this.selectionState.styleFlags = 0;
                this.selectionState.anchorRow = -1;
                this.selectionState.anchorColumn = -1;
                this.layers = new SheetLayer[8];
                this.layers[3] = new SheetDrawLayer(this);
                return;
            default:
                initLayers(panes);
        }
    }

    /**
     * The slot numbers matter: accessors and drawOverlay cast by index, and drawCell and hitTest
     * order by index.
     */
    private void initLayers(ViewPanes panes) {
        this.hitMapper = new CellPointMapper(panes);
        this.selectionState = new CellLayoutState();
        this.layers = new SheetLayer[8];
        this.layers[4] = new AutoFillGestureHandler(this);
        this.layers[3] = new SheetDrawLayer(this);
        this.layers[1] = new SpanSelectionLayer(this);
        this.layers[0] = new SheetTouchHandler(this);
        this.layers[2] = new FilterButtonTool(this);
        this.layers[5] = new RangeFillTool(this);
        this.layers[6] = new SelectionFillHandler(this);
        this.layers[7] = new CellRangeSelectHandler(this);
    }

    @Override
    protected final void drawCell(SheetLayout layout, CellRange range, Canvas canvas, Paint paint) {
        // Higher slots paint over lower ones; null slots are skipped and each drawContent result
        // is ignored.
        SheetLayer[] layers = this.layers;
        int i = layers.length;
        int j = 0;
        while (j < i) {
            GestureAdapter layer = layers[j];
            if (layer != null) {
                layer.drawContent(canvas, paint, range, layout);
            }
            j++;
        }
    }

    protected final void bindView(SheetLayout layout, SheetHeaderController eventHandler) {
        this.sheetView = layout;
        this.eventHandler = eventHandler;
        // Gives the event handler a back-reference to this layer set; hitTest relies on the
        // handler being bound.
        this.eventHandler.setSheetView(this);
    }

    /**
     * Copies the fields unless state is this instance, as with selectCell. The toolbar changes
     * only in modes 0, 7 and 3. Nonzero flags with bit 0x1000 clear give charfocus; otherwise
     * normal. Example: flags 4097 have that bit set, so normal; flags 1 give charfocus.
     */
    public final void updateSelection(CellLayoutState state) {
        if (state != this.selectionState) {
            this.selectionState.decoration = state.decoration;
            this.selectionState.bounds = state.bounds;
            this.selectionState.styleFlags = state.styleFlags;
            this.selectionState.ratio = state.ratio;
            this.selectionState.anchorColumn = state.anchorColumn;
            this.selectionState.anchorRow = state.anchorRow;
        }
        if (SpreadsheetToolbarManager.getInstance().getMode() == 0 || SpreadsheetToolbarManager.getInstance().getMode() == 7 || SpreadsheetToolbarManager.getInstance().getMode() == 3) {
            if ((this.selectionState.styleFlags & 0x1000) != 4096 && this.selectionState.styleFlags != 0) {
                SheetToolbarController.updateMode(SheetToolbarController.SheetMode.charfocus);
            } else {
                SheetToolbarController.updateMode(SheetToolbarController.SheetMode.normal);
            }
        }
    }

    public final void resetSelection(SheetHost host) {
        // Example: with fullRefresh false and flags already 4097, nothing changes. After a clear,
        // flags become 4097 only if the host has a selection.
        if ((this.fullRefresh) || (this.selectionState.styleFlags != 4097)) {
            this.selectionState.clear();
            if (host.getSelection() != null) {
                this.selectionState.styleFlags = 4097;
            }
        }
    }

    public final CellRangeSelectHandler getFrameLayer() {
        return (CellRangeSelectHandler) this.layers[7];
    }

    public final void dismissOverlay() {
        ((RangeFillTool) this.layers[5]).dismiss();
    }

    public final boolean isOverlayShown() {
        return ((RangeFillTool) this.layers[5]).isActive();
    }

    public final void dismissEditor() {
        ((SelectionFillHandler) this.layers[6]).exitSelectionMode();
    }

    public final boolean isEditorShown() {
        return ((SelectionFillHandler) this.layers[6]).isActive();
    }

    public final SelectionFillHandler getEditorLayer() {
        return (SelectionFillHandler) this.layers[6];
    }

    public final void applyFillHandle() {
        SheetLayer layer = this.layers[3];
        if (layer != null) {
            ((SheetDrawLayer) layer).finishEditing();
        }
    }

    public final SheetTouchHandler getContentLayer() {
        return (SheetTouchHandler) this.layers[0];
    }

    public final void hitTest(int xPos, int yPos, CellLayoutState state) {
        state.clear();
        Point point = CellPointMapper.obtainPoint(0, 0);
        // findCellAt fills the point and returns a pane index; an index outside cells leaves pane
        // null, which skips the layer loop.
        short index = this.hitMapper.findCellAt(xPos, yPos, point);

        ViewPanes.Pane pane;
        if (index >= 0 && index < this.cells.length) {
            pane = this.cells[index];
        } else {
            pane = null;
        }

        // Coordinates are made relative to the origin before the header controller or any layer
        // sees them.
        point.offset(-this.origin.x, -this.origin.y);

        // The header controller gets the first chance; otherwise layers are asked from top to bottom
        if (!this.eventHandler.resolveHitTarget(point.x, point.y, state)) {
            // The first layer that returns true ends the search; if none does, state keeps what
            // was cleared or set before.
            for (int i = this.layers.length - 1; i >= 0 && pane != null; i--) {
                if (this.layers[i] != null && this.layers[i].hitTest(pane, point.x, point.y, state)) {
                    break;
                }
            }
        }

    }

    @Override
    protected final void drawOverlay(Canvas canvas, Paint paint) {
        // Fixed drawing order; handles are skipped when hasFlag2000 holds for the flags. Mode 2
        // skips all of this, since those slots are empty, and the base overlay is drawn last, on
        // top.
        if (this.mode != 2) {
            if (!CellStyleFlags.hasFlag2000(this.selectionState.styleFlags)) {
                ((SheetTouchHandler) this.layers[0]).drawHandles(canvas, paint);
            }
            ((SpanSelectionLayer) this.layers[1]).drawSelection(canvas, paint);
            ((SheetTouchHandler) this.layers[0]).drawFillHandle(canvas);
            ((AutoFillGestureHandler) this.layers[4]).drawFillPreview(canvas, paint);
            ((CellRangeSelectHandler) this.layers[7]).drawSelection(canvas, paint);
            ((SelectionFillHandler) this.layers[6]).drawSelectionBorder(canvas, paint);
        }
        super.drawOverlay(canvas, paint);
    }

    public final CellLayoutState selectCell(int xPos, int yPos) {
        // Hit-tests straight into the shared state, so updateSelection skips the copy and only
        // updates the toolbar. The shared instance is returned, so callers see later changes to
        // it.
        hitTest(xPos, yPos, this.selectionState);
        updateSelection(this.selectionState);
        return this.selectionState;
    }

    /**
     * Outside mode 2, the overlay and editor are dismissed before layers is nulled, because both
     * reach slots 5 and 6, which mode 2 leaves empty. After this, any accessor fails.
     */
    @Override
    public final void destroy() {
        if (this.mode != 2) {
            dismissOverlay();
            dismissEditor();
        }
        this.selectionState = null;
        this.sheetView = null;
        this.hitMapper = null;
        this.layers = null;
        this.eventHandler = null;
        super.destroy();
    }

    public final void setFullRefresh(boolean fullRefresh) {
        this.fullRefresh = fullRefresh;
    }

    public final void setLayerVisible(final int index, final boolean visible) {
        // Indices outside 0–7 are ignored; in mode 2 only index 3 holds a layer.
        if ((index >= 0) && (index < 8)) {
            this.layers[index].setVisible(visible);
        }
    }

}
