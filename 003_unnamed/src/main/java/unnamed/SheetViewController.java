/*
 * Drives drawing for one sheet view. It owns the live SheetLayout, the pane layout derived from
 * it, a grid-line painter, a header overlay, a layer manager and a cache renderer, and calls them
 * in a fixed order. setSheet must run first so the layout has a sheet model and paint style.
 * drawAtSelection is the full frame path: cached panes, empty area, layers, overlay, frozen split
 * lines, then a commit of pane state. draw is a lighter path of background, grid lines and
 * overlay. renderCache and renderBitmap produce bitmaps, the latter from a copied layout so the
 * live view is left untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseView;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.HighlightRenderer;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

/**
 * 表格视图绘制控制器
 *
 */
public final class SheetViewController {

    /**
     * 当前渲染上下文
     */
    public SheetLayout viewState = new SheetLayout();

    /**
     * Pane layout rebuilt from viewState by setSheet. panes[3] is used as the main pane.
     */
    public ViewPanes layoutState;

    /**
     * 当前可视的单元格范围，作为网格线渲染目标
     */
    protected CellRange visibleRange;

    /**
     * 网格线渲染器
     */
    protected GridLinesPainter gridLines;

    /**
     * 表头渲染器
     */
    protected SheetHeaderController overlay;

    /**
     * 分层绘制管理器
     */
    public SheetViewLayers layerManager;

    /**
     * 绘图缓存渲染器
     */
    public CanvasLayer cacheRenderer;

    /**
     * 绘图裁剪，直接复用整个生命周期的对象，而非每次绘图前重新创建
     */
    protected Rect clipRect;

    /**
     * 绘图笔
     */
    public Paint paint;

    /**
     * 绘图组件
     */
    protected EvBaseView baseView = null;

    /**
     * 创建目标绘制组件
     */
    public SheetViewController(EvBaseView evBaseView) {

        layoutState = new ViewPanes();

        visibleRange = new CellRange();

        gridLines = new GridLinesPainter();

        overlay = new SheetHeaderController(viewState);

        cacheRenderer = new SheetCacheRenderer(layoutState);

        layerManager = new SheetViewLayers(layoutState);

        // The cache renderer and the layer manager both hold layoutState, and bindView ties the
        // manager to the same viewState and overlay the controller draws with.
        layerManager.bindView(viewState, overlay);

        clipRect = new Rect();

        paint = new Paint();

        this.baseView = evBaseView;
    }

    /**
     * Draws the frozen split lines with the border stroke at width scale. The horizontal line sits
     * at the frozen rows height plus the pane scroll offset and spans minRowExtent; it shrinks to
     * zero length when no rows are frozen. The vertical line mirrors this with the frozen columns
     * width and minColumnExtent. For example, frozenRowsHeight 40 and scrollOffset.y 20 put the
     * line at y 60.
     */
    private void drawFrozenLines(Canvas canvas, Paint paint, float scale,
                                 SheetLayout viewState) {

        SheetHost sheetEntity = viewState.sheetModel;

        if (sheetEntity.isFrozen()) {
            // 画冻结行、列线
            viewState.paintStyle.setBorderStroke(paint);
            paint.setStrokeWidth(scale);
            // 冻结列宽（以屏幕坐标系为基准）
            int rowWidth = viewState.frozenColumnsWidth;
            // 冻结行高（以屏幕坐标系为基准）
            int colHeight = viewState.frozenRowsHeight;

            int toRow = colHeight > 0 ? viewState.minRowExtent : 0;
            int toColumn = rowWidth > 0 ? viewState.minColumnExtent : 0;

            // frozen split line
            int freTop = colHeight + this.layoutState.scrollOffset.y;
            int freLeft = rowWidth + this.layoutState.scrollOffset.x;

            canvas.drawLine(0, freTop, toRow, freTop, paint);
            canvas.drawLine(freLeft, 0, freLeft, toColumn, paint);

        }
    }

    /**
     * Sends the overlay first and then layer manager slots 7 down to 0, so the manager must hold
     * at least eight layers. EvBaseView receives them in reverse slot order.
     */
    public final void attachLayers() {
        EvBaseView evBaseView = this.baseView;
        evBaseView.sendCommand(this.overlay);
        SheetViewLayers mgr = this.layerManager;
        evBaseView.sendCommand(mgr.layers[7]);
        evBaseView.sendCommand(mgr.layers[6]);
        evBaseView.sendCommand(mgr.layers[5]);
        evBaseView.sendCommand(mgr.layers[4]);
        evBaseView.sendCommand(mgr.layers[3]);
        evBaseView.sendCommand(mgr.layers[2]);
        evBaseView.sendCommand(mgr.layers[1]);
        evBaseView.sendCommand(mgr.layers[0]);
    }

    /**
     * Draws the empty area, the layers and the frozen split lines (width 1.5) straight onto the
     * cache renderer's back buffer, which after drawOverlay holds the last frame shown. The
     * returned bitmap is that buffer itself, not a copy, so the renderer's later frames reuse and
     * overwrite it.
     */
    public final Bitmap renderCache() {

        Canvas canvas = new Canvas();

        Bitmap ret = this.cacheRenderer.getDrawingCache();

        canvas.setBitmap(ret);

        Paint paint = this.paint;
        SheetLayout viewState = this.viewState;

        // visibleRange holds whatever range the last draw or drawAtSelection stored.
        overlay.drawEmptyArea(canvas, paint, this.visibleRange, viewState);

        layerManager.draw(canvas, paint,
                viewState);

        drawFrozenLines(canvas, paint, 1.5f, viewState);

        return ret;
    }

    /**
     * 按指定尺寸离屏绘制整个视图，失败时返回 null
     */
    public synchronized final Bitmap renderBitmap(int width, int height) {

        Canvas canvas = new Canvas();
        Paint paint = this.paint;
        Bitmap returnMap = null;

        try {

            // A fresh SheetLayout is filled field by field so the off-screen pass does not change
            // the live view. Object fields such as rowOffsets, sheetModel and paintStyle are
            // assigned by reference and so are shared with it.
            ViewPanes layoutState = new ViewPanes();

            SheetLayout state = this.viewState;

            SheetLayout dummy = new SheetLayout();

            dummy.minRowExtent = state.minRowExtent;

            dummy.minColumnExtent = state.minColumnExtent;

            dummy.scrollX = state.scrollX;

            dummy.scrollY = state.scrollY;

            dummy.frozenColumnsWidth = state.frozenColumnsWidth;
            dummy.frozenRowsHeight = state.frozenRowsHeight;

            dummy.frozenColumnsStart = state.frozenColumnsStart;
            dummy.frozenRowsStart = state.frozenRowsStart;

            dummy.defaultRowHeight = state.defaultRowHeight;
            dummy.defaultColumnWidth = state.defaultColumnWidth;

            dummy.totalColumnWidthCache = state.totalColumnWidthCache;
            dummy.totalRowHeightCache = state.totalRowHeightCache;
            dummy.textHeightCache = state.textHeightCache;

            dummy.paddedDigitWidthCache = state.paddedDigitWidthCache;
            dummy.digitWidthCache = state.digitWidthCache;

            dummy.rowOffsets = state.rowOffsets;
            dummy.columnOffsets = state.columnOffsets;

            dummy.rowOffsets = state.rowOffsets;
            dummy.columnOffsets = state.columnOffsets;

            dummy.zoomLevel = state.zoomLevel;
            dummy.frozenRowCount = state.frozenRowCount;
            dummy.frozenColumnCount = state.frozenColumnCount;
            dummy.maxRowCount = state.maxRowCount;
            dummy.maxColumnCount = state.maxColumnCount;
            dummy.filterEndRow = state.filterEndRow;
            dummy.filterStartRow = state.filterStartRow;
            dummy.filterActive = state.filterActive;
            dummy.mode = state.mode;
            dummy.ratio = state.ratio;
            dummy.dirty = state.dirty;

            dummy.scaleFactor = state.scaleFactor;
            dummy.sheetModel = state.sheetModel;
            dummy.paintStyle = state.paintStyle;
            dummy.scale = state.scale;


            dummy.cellPoints = state.cellPoints;

            // The requested size overrides the copied extents, so the panes are computed for width
            // by height rather than for the screen.
            dummy.minRowExtent = width;
            dummy.minColumnExtent = height;

            layoutState.update(dummy);

            SheetCacheRenderer cacheRenderer = new SheetCacheRenderer(
                    layoutState);

            // createBuffers must come before drawOverlay, which erases and draws into the front
            // buffer.
            cacheRenderer.createBuffers(width, height);

            cacheRenderer.drawOverlay(canvas, paint, dummy);

            // After drawOverlay's swap, the back buffer holds the pane content just drawn.
            Bitmap tarBitmap = cacheRenderer.getDrawingCache();

            // Passing true drops the renderer's buffer references before its recycle checks. The
            // bitmap taken above therefore stays usable, while the pooled bitmaps are recycled.
            cacheRenderer.setDrawingCacheEnabled(true);

            returnMap = tarBitmap;

            canvas.setBitmap(tarBitmap);

            // A temporary overlay and layer manager bound to the copied layout draw on top, using
            // pane 3's range as the target. Both are destroyed before the frozen lines are added.
            SheetHeaderController overlay = new SheetHeaderController(
                    dummy);

            overlay.drawEmptyArea(canvas, paint,
                    layoutState.panes[3].screenInfo, dummy);

            SheetViewLayers layerManager = new SheetViewLayers(layoutState, (short) 1);

            layerManager.bindView(dummy, overlay);

            layerManager.draw(canvas, paint,
                    dummy);

            overlay.drawContent(canvas, paint,
                    layoutState.panes[3].screenInfo, dummy);

            overlay.destroy();
            layerManager.destroy();

            drawFrozenLines(canvas, paint, 1.0f, dummy);

        } catch (Exception e) {
            // Any exception during the off-screen pass is printed and makes the result null.
            e.printStackTrace();
            returnMap = null;
        }
        return returnMap;
    }

    /**
     * 在绘图前调用，通知绘图器需要切换到新表的绘制
     *
     * @param sheetModel 将要切换到的工作表
     * @param paintStyle 新的缩放度量
     */
    public synchronized final void setSheet(SheetHost sheetModel,
                                            ZoomMetrics paintStyle) {

        DebugAssert.checkNotNull("IGridSheet \u63a5\u53e3\u4e0d\u53ef\u4ee5\u4e3a\u7a7a", sheetModel);

        this.viewState.sheetModel = sheetModel;

        this.viewState.scale = paintStyle;

        // The highlight renderer is created only for the first sheet; after that it is just told
        // about each new sheet and zoom.
        if (null == this.viewState.paintStyle) {
            this.viewState.paintStyle = new HighlightRenderer(sheetModel,
                    paintStyle);
        }

        this.viewState.paintStyle.onSheetChanged(sheetModel, paintStyle);

        // layoutState.update reads viewState, so the recalculation must come first.
        viewState.recalculateLayout();

        layoutState.update(viewState);

        layerManager.resetSelection(sheetModel);

        // Conditional formats are reset only when a wrapped sheet exists.
        if (viewState.sheetModel.getWrappedSheet() != null) {
            viewState.sheetModel.getWrappedSheet().getConditionalFormats()
                    .reset();
        }
    }

    /**
     * The layer manager, overlay and cache renderer each get their own release call, and passing
     * false to setDrawingCacheEnabled recycles the cache buffers. Every field ends up null, so no
     * drawing method can be called afterwards.
     */
    public final void destroy() {

        this.layoutState = null;

        this.visibleRange = null;

        this.gridLines = null;

        if (this.layerManager != null) {
            this.layerManager.destroy();
            this.layerManager = null;
        }

        if (this.viewState != null) {
            this.viewState.sheetModel = null;
            this.viewState.paintStyle = null;
            this.viewState.scale = null;
            this.viewState.rowOffsets = null;
            this.viewState.columnOffsets = null;
            this.viewState = null;
        }
        if (null != this.overlay) {
            this.overlay.destroy();
            this.overlay = null;
        }
        if (this.cacheRenderer != null) {
            this.cacheRenderer.setDrawingCacheEnabled(false);
            this.cacheRenderer = null;
        }
        this.clipRect = null;
        this.paint = null;
        this.baseView = null;
    }

    /**
     * 进行正常的绘图
     *
     * @param canvas 绘制目标画布
     */
    public final void draw(Canvas canvas) {

        // The clip starts in sheet coordinates past the frozen region and spans minRowExtent by
        // minColumnExtent. For example, scrollX 200, frozenColumnsWidth 50 and width 800 give 250
        // to 1050. fillCellRange turns it into the visible cell range before it is shifted back to
        // the canvas origin, here 0 to 800.
        int left = viewState.scrollX + viewState.frozenColumnsWidth;
        int top = viewState.scrollY + viewState.frozenRowsHeight;
        int right = left + viewState.minRowExtent;
        int bottom = top + viewState.minColumnExtent;
        clipRect.set(left, top, right, bottom);

        // 取得目标绘制范围
        viewState.fillCellRange(visibleRange, clipRect);

        // 设置背景颜色并填写
        viewState.paintStyle.setWhiteFill(paint);

        clipRect.offset(-left, -top);

        canvas.clipRect(clipRect);

        canvas.drawRect(clipRect, paint);

        // Grid lines appear only when the sheet reports a filter. The overlay is drawn after them,
        // so it sits above the lines.
        this.gridLines.drawContent(canvas, paint, visibleRange, viewState);

        this.overlay.drawContent(canvas, paint, visibleRange, viewState);

    }

    /**
     * Before drawing, the main pane's top-left cell is written back to the sheet as its split or
     * freeze anchor, one axis at a time. With no active freeze, both split setters are used;
     * otherwise an axis with a positive freeze amount uses its freeze setter and the other axis
     * its split setter.
     */
    public final void drawAtSelection(Canvas canvas) {

        // 目标绘制范围为主窗格的屏幕显示范围
        ViewPanes.Pane cur = layoutState.panes[3];

        visibleRange.copyFrom(cur.screenInfo);

        Sheet sheet = viewState.sheetModel.getWrappedSheet();

        int topRow = visibleRange.startRow;
        int leftColumn = visibleRange.startColumn;

        if (!sheet.hasActiveFreeze()) {
            sheet.setSplitColumn(leftColumn);
            sheet.setSplitRow(topRow);
        } else {
            // 水平冻结
            if (sheet.getFreezeX() > 0) {
                sheet.setFreezeRight(leftColumn);
            } else {
                sheet.setSplitColumn(leftColumn);
            }

            // 垂直冻结
            if (sheet.getFreezeY() > 0) {
                sheet.setFreezeBottom(topRow);
            } else {
                sheet.setSplitRow(topRow);
            }
        }

        Paint paint = this.paint;
        SheetLayout viewState = this.viewState;

        // The paint is reset because earlier drawing leaves stroke settings, such as the width set
        // for frozen lines, on this shared paint.
        paint.reset();

        // The cache renderer draws the panes first. The empty area, layers, overlay and frozen
        // lines are painted over them, and drawOverlay compares each pane's currentRect with
        // previousRect, so the commit must follow it within the same frame.
        cacheRenderer.drawOverlay(canvas, paint, viewState);

        overlay.drawEmptyArea(canvas, paint, visibleRange, viewState);

        layerManager.draw(canvas, paint,
                viewState);

        overlay.drawContent(canvas, paint, visibleRange, viewState);

        drawFrozenLines(canvas, paint, 1.0f, viewState);

        // 当前帧完成后提交各窗格的区域状态
        layoutState.commitPrevious();
    }
}
