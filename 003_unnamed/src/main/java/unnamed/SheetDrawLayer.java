/*
 * Draws a sheet's floating objects (shapes, groups, images, notes, charts, text art) and its cell
 * callouts with their leader lines, and turns touch gestures into selecting, moving, resizing and
 * editing them. drawContent is the paint path: it clips to the visible cells, marks callout cells
 * with red triangles, scales every chart once, and draws each overlapping item through drawItem or
 * drawChildren. After that it draws the selection outline, the callouts, and the drag or handle
 * feedback from ShapeSelection. Gesture handlers ask the owner to hit-test or select the touched
 * cell, then store the outcome in selectionHandler.pendingShape and interactionState, which steer
 * later frames and gestures. Callout editing state (editingShape, wasVisible) is set by
 * startEditing and selectShape and undone by endEditing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.view.MotionEvent;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.TextOverlay;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

import java.util.List;

/**
 * 主要负责图形的绘制
 * */
public class SheetDrawLayer extends SheetLayer {

    /**负责绘制图表的类*/
    private ChartDrawer shapeRenderer = null;

    /**
     * Pool for the Rect and BoundsRect objects used while drawing and hit testing. Each rect taken
     * with obtainRect, computeCellBounds or obtainBounds in this class is handed back with
     * recycleRect or recycleBounds once the code is done with it, so callers must not keep such a
     * rect after passing it back.
     */
    protected GridRectHelper rectPool = null;

    /**
     * Renderer that drawContent attaches to the frame's Canvas before shapes are drawn; drawItem
     * and drawChildren draw geometry paths through it and reach the raw Canvas with getCanvas.
     */
    CanvasRenderer drawCanvas;
    /**
     * Single reusable path for the red triangle markers; it is reset before each marker is built.
     */
    Path highlightPath;

    /**
     * Because this lock is static, the shape-drawing block in drawContent runs one item at a time
     * across all instances of this class, covering the scale call, the attach of the shared
     * drawCanvas and the draw itself.
     */
    private static final Object LOCK = new Object();

    /**
     * Maps each child of a group from the group's own coordinate space into the screen rect given
     * for the whole group. The zoom factors are the target size divided by the group's bounds
     * size, and nested groups recurse with the child's rect as their new target.
     */
    private void drawChildren(CanvasRenderer drawCanvas, Paint paint, ItemGroup container, Rect rect, SheetLayout sheetView) {
        int count = container.getChildCount();
        BoundsRect groupRect = container.getBounds();
        final float zoomX = rect.width() / groupRect.width();
        final float zoomY = rect.height() / groupRect.height();

        for(int i = 0; i < count; i++) {
            Item item = container.getChild(i);
            groupRect = container.getBounds();

            // Pooled rect for this child; it is returned at the end of the iteration, after the
            // child and any of its own children have been drawn.
            Rect childRect = rectPool.obtainRect(0, 0, 0, 0);

            ShapeStyle geom = (ShapeStyle) item.getGeometry();

            if (item.isChild()) {
                BoundsRect offRect;
                // A child without geometry gets a newly constructed BoundsRect as its offset, so
                // its position and size come from whatever that default holds.
                if (geom == null) {
                    offRect = new BoundsRect();
                } else {
                    offRect = geom.getBoundsOld();
                }

                // Offset from the group's corner is scaled, then shifted by the target rect below.
                // Example: group bounds 200 wide mapped to a 100 px rect at left 50 gives zoomX
                // 0.5; a child at left 40, width 60 maps to left 20 + 50 = 70 and right 70 + 30 =
                // 100. Items not flagged isChild skip this and keep a zero-size rect at the
                // target's top-left.
                childRect.left = (int) ((offRect.left - groupRect.left) * zoomX);
                childRect.right = (int) (childRect.left + offRect.width() * zoomX);
                childRect.top = (int) ((offRect.top - groupRect.top) * zoomY);
                childRect.bottom = (int) (childRect.top + offRect.height() * zoomY);
            }

            childRect.left += rect.left;
            childRect.right += rect.left;
            childRect.top += rect.top;
            childRect.bottom += rect.top;

            // Nested groups recurse with the child rect as their target; any other item is drawn
            // directly into that rect.
            if (item instanceof ItemGroup) {
                drawChildren(drawCanvas, paint, (ItemGroup) item, childRect, sheetView);
            } else {
                drawItem(drawCanvas, paint, item, childRect, sheetView);
            }

            rectPool.recycleRect(childRect);
        }
    }

    /**
     * 绘制图形
     * */
    private void drawItem(CanvasRenderer canvasRenderer, Paint paint, final Item item, Rect rect, SheetLayout sheetView) {
        // Chooses the drawing by item type. Notes become a rotated bitmap from the workbook
        // history, charts go to the ChartDrawer, and images are rendered at the rect's size
        // converted to points. Every other item is drawn as geometry paths with its fill and
        // border, followed by its text if it has any.
        final Canvas canvas = canvasRenderer.getCanvas();
        if (item instanceof NoteShape) {
            /**备注*/
            NoteShape noteShape = (NoteShape) item;
            boolean hFlip = item.isFlipX();
            boolean vFlip = item.isFlipY();
            int imageId = noteShape.getShapeId();
            // A shape id of -1 means the note has no picture, so nothing is drawn for it.
            if (imageId != -1) {
                // The bitmap is requested at the rect's pixel size; a null result draws nothing.
                Bitmap image = sheetView.sheetModel.getWrappedSheet().getWorkbook().getHistory()
                        .getBitmap(imageId, rect.width(), rect.height());
                if (image != null) {
                    ItemGeometry geom = noteShape.getGeometry();
                    int angle = 0;
                    if (geom != null) {
                        angle = (int)geom.getRotation();
                    }

                    // The rect is first replaced by its bounding box after rotating by the note's
                    // angle. The canvas is then rotated by the same angle about that box's centre
                    // before the bitmap is stretched into it.
                    rotateRect(rect, angle);

                    // save and restore keep the rotation from leaking into the items drawn after
                    // this one.
                    canvas.save();
                    canvas.rotate(angle, (rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
                    canvas.drawBitmap(image, null, rect, paint);

                    canvas.restore();
                }
            }
        }
        //    图表
        else if (item instanceof ChartShape) {
            final ChartShape chartShape = (ChartShape) item;
            Chart chart = chartShape.getDrawable();
            // Charts were already scaled to their anchor size in drawContent, so here the chart is
            // only placed into the rect.
            shapeRenderer.render(canvas, paint, chart, rect);
        }
//      图片
        else if (item instanceof ImageShape) {
            final ImageShape imgShape = (ImageShape) item;
            Bitmap image = null;
            try {
                float rectWidth = rect.width();
                float rectHeight = rect.height();

                // The pixel size is converted to points so the image is rendered at the size it
                // occupies on screen.
                ZoomMetrics scale = owner.sheetView.scale;

                image = imgShape.renderBitmap(scale.pxToPoint(rectWidth), scale.pxToPoint(rectHeight));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (image != null) {
                canvas.save();
                canvas.drawBitmap(image, null, rect, paint);
                canvas.restore();
            }

        } else {
            ShapeStyle2 backgroundFill = item.getFill();

            /**线条格式*/
            LineFormat gfLine = item.getBorder();
            ItemGeometry geom = item.getGeometry();
            float rotate;
            if (geom == null) {
                rotate = 0.0f;
            } else {
                rotate = geom.getRotation();
            }
            // isStyled decides the hasFill flag passed with every path to drawOffset.
            boolean hasFill = item.isStyled();
            // This save is paired with the restore after the paths. The flips, the rotation and
            // the translate apply only to the geometry, so text drawn afterwards sits on the
            // unrotated, unflipped canvas.
            canvasRenderer.save();
            // Flips mirror about the rect's centre and are applied before the rotation, so a
            // flipped item also rotates in mirrored space.
            if (item.isFlipX()) {
                canvas.scale(-1, 1, rect.centerX(), rect.centerY());
            }
            if (item.isFlipY()) {
                canvas.scale(1, -1, rect.centerX(), rect.centerY());
            }

            if (rotate != 0) {
                canvas.rotate(rotate, rect.centerX(), rect.centerY());
            }

            // Bounding box of the rect after rotating by the truncated angle. Its size sets the
            // size of the generated paths, and its top-left is the origin they are translated to.
            BoundsRect boundingBox = GeometryUtils.rotateRect(rectPool.obtainBounds(rect), (int)rotate);

            // Path data generated for the box size; null means the item has no paths, so only
            // text, if any, is drawn.
            PathData[] paths = item.getHitPoints(boundingBox.width(), boundingBox.height());

            // The paths are in local coordinates, so translating to the box's top-left places them
            // on the sheet.
            canvasRenderer.translate(boundingBox.left, boundingBox.top);
            if (paths != null) {
                for (int i = 0; i < paths.length; ++i) {
                    canvasRenderer.drawOffset(paths[i], gfLine, backgroundFill, rotate, hasFill, true);
                }
            }

            canvasRenderer.restore();

            //对于可以带有文本的图形，会实现SortedSource接口
            TextStyle gText;
            // Items that implement SortedSource get their rich text drawn across the full rect.
            // Otherwise a TextSource2 action is drawn into the text area that pointAt returns,
            // shifted by the box origin. Example: a text area left of 10 with a box left of 100
            // gives a localRect left of 110.
            if (item instanceof SortedSource) {
                SheetRenderer.getInstance().drawRichText(sheetView.sheetModel, sheetView.scale, canvas, rect, (SortedSource)item);
            } else if ((gText = item.getAction()) != null && gText instanceof TextSource2) {
                //绘制文字
                BoundsRect textBounds = item.pointAt(boundingBox.width(), boundingBox.height());

                Rect localRect = rectPool.obtainRect((int)(textBounds.left + boundingBox.left), (int)(textBounds.top + boundingBox.top),
                        (int)(textBounds.right + boundingBox.left), (int)(textBounds.bottom + boundingBox.top));
                SheetRenderer.getInstance().drawRichText(sheetView.sheetModel, sheetView.scale, canvasRenderer.getCanvas(), localRect, (TextSource2) gText);

                rectPool.recycleRect(localRect);
            }
            // The rotated bounding box is handed back only after the text rect has been derived
            // from it.
            rectPool.recycleBounds(boundingBox);
        }
    }

    /** 绘制批注 */
    private void drawCallouts(Canvas canvas, Paint paint, CellRange visibleRange, Editor table, SheetLayout sheetView) {
        // Works in two passes. First, when a confirmed single tap selected a cell with styleFlags
        // 4097 and no overlay is shown, it looks up the callout of the tapped cell, or of the
        // merged area holding it, and draws it beside the cell. Second, it draws every callout
        // entry with flags 2 whose row and column are not hidden, at its stored anchor position.
        final Sheet worksheet = sheetView.sheetModel.getWrappedSheet();
        CellSelection mergedCells = worksheet.getMergedCells();

        /** 显示当前批注 */
        boolean shown = false;
        // 单元格是否被点过
        boolean isClicked = owner.selectionState.styleFlags == 4097
                && singleTapPending
                && !owner.isOverlayShown();

        if (isClicked) {
//          获取当前单元格的信息
            final int anchorColumn = owner.selectionState.anchorColumn;
            final int anchorRow = owner.selectionState.anchorRow;
            final boolean isFrozen = sheetView.sheetModel.isFrozen();
            CellRange4 cellRange4 = worksheet.getMergeAt(anchorRow, anchorColumn);

            // cur cell is merged
            if (cellRange4 != null) {
                boolean isColumnVisible;
                boolean isRowVisible;
                boolean isColumnFullyVisible;

                if (!isFrozen) {
                    isColumnVisible =
                            (cellRange4.bottomRight.column >= visibleRange.startColumn && cellRange4.bottomRight.column < visibleRange.endColumn) ||
                                    (cellRange4.topLeft.column >= visibleRange.startColumn && cellRange4.topLeft.column <= visibleRange.endColumn);
                    isRowVisible =
                            (cellRange4.topLeft.row >= visibleRange.startRow && cellRange4.topLeft.row <= visibleRange.endRow) ||
                                    (cellRange4.bottomRight.row >= visibleRange.startRow && cellRange4.bottomRight.row <= visibleRange.endRow);
                    isColumnFullyVisible = true;
                } else {
                    isColumnVisible = (cellRange4.bottomRight.column >= visibleRange.startColumn && cellRange4.bottomRight.column < visibleRange.endColumn);
                    isRowVisible = (cellRange4.topLeft.row >= visibleRange.startRow && cellRange4.topLeft.row <= visibleRange.endRow);
                    isColumnFullyVisible = (visibleRange.startColumn == visibleRange.endColumn);
                }

                // A merge starting at row 65535 also counts when visibleRange.endRow equals that
                // row. A merge ending at column 255 counts when that is the visible end column and
                // isColumnFullyVisible holds.
                boolean entireOrRowVisible = (cellRange4.topLeft.row == 65535 && cellRange4.topLeft.row == visibleRange.endRow) || isRowVisible;
                boolean entireOrColumnVisible = (cellRange4.bottomRight.column == 255 && cellRange4.bottomRight.column == visibleRange.endColumn && isColumnFullyVisible) || isColumnVisible ;

                if (entireOrRowVisible && entireOrColumnVisible) {
                    // Picks the first entry inside the merged area whose flags are not 2, since
                    // flag-2 entries are drawn in the second pass. The callout is placed at the
                    // merge's bottom-right column and top-left row, and the break stops the search
                    // after one is drawn.
                    for(Cell4 cell : mergedCells) {
                        if (cell.getFlags() != 2 && cellRange4.containsCell(cell.getRow(), cell.getColumn())) {
                            int id = cell.getShapeId();

                            CellShape decoration = table.findElement(id);
                            drawCallout(canvas, paint, decoration, sheetView, cellRange4.bottomRight.column, cellRange4.topLeft.row, shown);

                            break;
                        }
                    }
                }
            }
            //    cur cell not merged
            else {

                // Plain cell: the anchor must lie inside the visible columns and rows, with both
                // end bounds exclusive here.
                boolean isColumnVisible = (anchorColumn >= visibleRange.startColumn && anchorColumn < visibleRange.endColumn);
                boolean isRowVisible = (anchorRow  >= visibleRange.startRow && anchorRow < visibleRange.endRow);
                boolean isColumnFullyVisible;

                // The column-255 case below is accepted whenever the sheet is not frozen, or when
                // the frozen visible range spans a single column.
                if (!isFrozen || visibleRange.startColumn == visibleRange.endColumn) {
                    isColumnFullyVisible = true;
                } else {
                    isColumnFullyVisible = false;
                }
                boolean entireOrRowVisible = (anchorRow == 65535 && anchorRow == visibleRange.endRow) || isRowVisible;
                boolean entireOrColumnVisible = (anchorColumn == 255 && isColumnFullyVisible) || isColumnVisible;

                if (entireOrRowVisible && entireOrColumnVisible) {
//                  找到此单元格的Cell
                    for(Cell4 cell : mergedCells) {
                        if (cell.getFlags() != 2 && anchorColumn == cell.getColumn() && anchorRow == cell.getRow()) {
                            int id = cell.getShapeId();
                            CellShape decoration = table.findElement(id);
                            drawCallout(canvas, paint, decoration, sheetView, cell.getColumn(), cell.getRow(), shown);
                            break;
                        }
                    }
                }
            }
        }

        /** 显示其余批注 */
        for(Cell4 cell : worksheet.getMergedCells()) {
            if (cell.getFlags() == 2) {

                final int row = cell.getRow();
                final int column = cell.getColumn();

                if (!worksheet.isRowHidden(row) && !worksheet.isColumnHidden(column)) {
                    int id = cell.getShapeId();

                    CellShape decoration = table.findElement(id);
                    if(decoration == null) {
                        continue;
                    }

                    CellRange4 cellRange = worksheet.getMergeAt(row, column);
                    if(cellRange != null) {
                        drawCallout(canvas, paint, decoration, sheetView, cellRange.bottomRight.column, cellRange.topLeft.row, true);
                    } else {
                        drawCallout(canvas, paint, decoration, sheetView, column, row, true);
                    }

                }
            }
        }
    }

    /** 绘制单个批注框及其引线 */
    private void drawCallout(Canvas canvas, Paint paint, CellShape decoration, SheetLayout sheetView, int column, int row, boolean shown) {

        //    计算批注框的大小
        SheetHost worksheet = sheetView.sheetModel;
        // Draws one callout box and a leader line from the cell's top-right corner (left of column
        // + 1, top of row). With shown true the box is the anchor's bounds. With shown false the
        // box keeps the anchor's size but is moved 30 px right of the corner and 10 px below it
        // for row 0, or 10 px above it otherwise. It is then pulled back when it crosses the right
        // or bottom limit, and pushed inside the visible rect when it crosses the left or top.
        ZoomMetrics scale = sheetView.scale;
        ClientAnchor anchor = (ClientAnchor) decoration.getPaint();
//        批注引线起点坐标
        int colLeftCur = sheetView.getColumnLeft(column + 1);
        int rowLeftCur = sheetView.getRowTop(row);

//        rect为矩形的上下左右
        Rect rect = rectPool.computeCellBounds(anchor, sheetView);

        if (!shown) {
            int width = rect.width();
            int height = rect.height();

            rect.left = colLeftCur + 30;
            rect.right = width + rect.left;

//            top 边
            if (row == 0) {
                rect.top = rowLeftCur + 10;
            } else {
                rect.top = rowLeftCur - 10;
            }

            rect.bottom = height + rect.top;

            Rect visibleRect = owner.cellRect;
            // The right and bottom limits are each the smaller of the visible rect's edge and the
            // position of column 255 or row 65535.
            int right = Math.min(visibleRect.right, owner.sheetView.getColumnLeft(255));
            int bottom = Math.min(visibleRect.bottom, owner.sheetView.getRowTop(65535));
//            合并的单元格
            CellRange4 cellRange = worksheet.getRangeAt(row, column);
            if(cellRange != null) {
                // Overflow flips the box to the other side: its right edge goes to the left of the
                // merge's first column, or of the cell itself. Example: cell corner x 400, box
                // width 120, right limit 480 gives left 430 and right 550 > 480, so the box moves
                // to end at the column's left, say 300, with left 180.
                if (rect.right > right) {
                    rect.right = sheetView.getColumnLeft(cellRange.topLeft.column);
                    rect.left = rect.right - width;
                }

                if (rect.bottom > bottom) {
                    rect.bottom = sheetView.getRowTop(cellRange.topLeft.row);
                    rect.top = rect.bottom - height;
                }
            } else {
                if (rect.right > right) {
                    rect.right = sheetView.getColumnLeft(column);
                    rect.left = rect.right - width;
                }

                if (rect.bottom > bottom) {
                    rect.bottom = sheetView.getRowTop(row);
                    rect.top = rect.bottom - height;
                }
            }

//            越界调整
            if (rect.left < visibleRect.left) {
                rect.left = visibleRect.left + 20;
                rect.right = rect.left + width;
            }

            if (rect.top < visibleRect.top) {
                rect.top = visibleRect.top + 20;
                rect.bottom = rect.top + height;
            }
        }
        SheetRenderer sheetRenderer = SheetRenderer.getInstance();
        // These Paint settings stay on the caller's Paint after this method returns.
        paint.setAntiAlias(true);

//        外边框
        paint.setColor(0xFFD8B40B);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);

        paint.setStrokeWidth(1.5f);

        // The leader goes to the box's top-right corner when the box lies left of the cell corner,
        // and to its top-left corner otherwise, so the line never crosses the box.
        boolean rightLeft = (colLeftCur > rect.right);

        //    单元格到批注框的引线
        if (rightLeft) {
            canvas.drawLine(colLeftCur, rowLeftCur, rect.right, rect.top, paint);
        } else {
            canvas.drawLine(colLeftCur, rowLeftCur, rect.left, rect.top, paint);
        }

//        填充色
        paint.setColor(0xA6F6E04B);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);

        sheetRenderer.drawRichText(worksheet, scale, canvas, rect, decoration);

        // The rect came from computeCellBounds and is returned to the pool here.
        rectPool.recycleRect(rect);
    }

    //    滚动内容，显示目标图像
    private void scrollIntoView(Rect itemRect, ClientAnchor localAnchor) {
        /**
         * 再次调整可视范围
         * */
        boolean oversize = false;
        // An item counts as out of view when it passes the left, top or right edge of the visible
        // rect, or extends below its vertical middle.
        Rect visibleRect = owner.cellRect;
        if(itemRect.left < visibleRect.left || itemRect.top < visibleRect.top ||
                itemRect.right > visibleRect.right || itemRect.bottom > visibleRect.top + visibleRect.height() / 2) {
            oversize = true;
        }

        if(oversize) {
            // The scroll moves the item's right edge to 50 px inside the right side and its bottom
            // to 100 px above the middle line. Each value is clamped at 0, then reduced so the
            // left and top stay 20 px inside. Example: a 0..800 by 0..600 view and an item at left
            // 300, top 100, right 850, bottom 400 give dx 100 and dy 200; top 100 − 200 < 0, so dy
            // becomes 80.
            int dx = itemRect.right - visibleRect.right + 50;
            int dy = itemRect.bottom - (visibleRect.top + visibleRect.height() / 2) + 100;

            if(dx < 0) dx = 0;
            if(dy < 0) dy = 0;
            if(itemRect.left - dx < visibleRect.left) dx = itemRect.left - visibleRect.left - 20;
            if(itemRect.top - dy < visibleRect.top) dy = itemRect.top - visibleRect.top - 20;

            SpreadsheetToolbarManager.gridSurfaceView.scrollBy(dx, dy);
            // After scrolling, itemRect is recomputed from the anchor, so callers receive the
            // item's new screen position.
            if (localAnchor != null) {
                fillBounds(localAnchor, itemRect);
            }
        }
    }


    public final void setListener(TextOverlay editor) {
        // The text overlay is stored on the selection handler, which uses it for openEditor and
        // commitText.
        selectionHandler.editor = editor;
    }

    /**
     * 得到绘图区的图框
     * */
    public final void fillBounds(ClientAnchor localAnchor, Rect outRect) {
        // Copies the anchor's computed bounds into the caller's rect and returns the pooled one,
        // so the caller owns its copy.
        Rect rect = rectPool.computeCellBounds(localAnchor, owner.sheetView);
        outRect.set(rect);
        rectPool.recycleRect(rect);
    }

    //上一个正在编辑的
    CellShape editingShape = null;
    /**
     * Scratch selection state reused by the gesture handlers and the editing methods for hit tests
     * and selection updates; each use overwrites it.
     */
    CellLayoutState hitResult = new CellLayoutState();
    /**
     * The callout's visibility before editing forced it visible; endEditing restores it and resets
     * this to true.
     */
    boolean wasVisible = true;

    /**
     * Holds pendingShape, shapeState and interactionState. Value 1 means a drag whose offset is
     * recorded in onTwoFingerScroll and committed in onTouchUp. Value 2 is set when a tap or long
     * press selects a shape, and it sends onTwoFingerScroll to handle hit testing. drawContent
     * resets the value to 0 when no shape is selected.
     */
    ShapeSelection selectionHandler = null;


    /** 结束当前批注的编辑，恢复其原来的可见性 */
    private void endEditing() {
        // Does nothing without an editing callout. If the current selection is the callout and it
        // was hidden before editing, the selection is replaced by the callout's own cell with
        // styleFlags 4097, so closing a hidden note leaves its cell selected. Its visibility is
        // then restored and all editing state is cleared.
        if (editingShape != null) {
            CellLayoutState selection = owner.selectionState;
            if (selection.decoration == editingShape && !wasVisible) {
                selection.clear();
                hitResult.styleFlags = 4097;
                hitResult.anchorRow = editingShape.getRow();
                hitResult.anchorColumn = editingShape.getColumn();
                owner.updateSelection(hitResult);
            }

            editingShape.setVisible(wasVisible);
            wasVisible = true;
            editingShape = null;
            selectionHandler.pendingShape = null;
        }
    }

    public SheetDrawLayer(SheetViewLayers owner) {
        // The selection handler is built with this layer. The pool and chart drawer are created
        // before any drawing, because drawContent and the gesture handlers use them straight away.
        super(owner);
        drawCanvas = new CanvasRenderer(DefaultMediaStore.getInstance());
        highlightPath = new Path();

        selectionHandler = new ShapeSelection(this);
        rectPool = new GridRectHelper();

        shapeRenderer = new ChartDrawer();
    }

    /**
     * 绘制当前页的所有图形、SmartArt、文本、图表。
     * */
    @Override
    public final boolean drawContent(Canvas canvas, Paint paint, CellRange visibleRange, SheetLayout sheetView) {
        // The clip runs from the left of startColumn to the left of endColumn + 1, and likewise
        // for rows, so the end column and end row are drawn.
        float left = sheetView.getColumnLeft(visibleRange.startColumn);
        float right = sheetView.getColumnLeft(visibleRange.endColumn + 1);
        float top = sheetView.getRowTop(visibleRange.startRow);
        float bottom = sheetView.getRowTop(visibleRange.endRow + 1);
        // This save pairs with the restore after the shape loop. The clip therefore limits only
        // the markers and shapes; the selection outline and the callouts are drawn unclipped.
        canvas.save();
//        裁剪画布，只允许当前显示的页面重绘
        canvas.clipRect(left, top, right, bottom, Region.Op.INTERSECT);

        // With no item map, the markers and shapes are skipped, but the selection outline and
        // callouts below are still drawn.
        Editor hyperLinkMap = sheetView.sheetModel.getChartManager();
        if (hyperLinkMap != null) {
            /** 显示红三角 */
            Sheet worksheet = sheetView.sheetModel.getWrappedSheet();
            final CellSelection mergedCells = worksheet.getMergedCells();
            // Each entry on a visible row and column gets a red triangle at its cell's top-right
            // corner. For a merged cell that is the merge's last column and first row. The
            // triangle's side is the smaller of the column width, the row height and 8 px; a 40 px
            // column with a 6 px row gives a 6 px triangle.
            for(Cell4 cell : mergedCells) {
                Sheet cellSheet = sheetView.sheetModel.getWrappedSheet();
                final int row = cell.getRow();
                final int column = cell.getColumn();
                if(!cellSheet.isRowHidden(row) && !cellSheet.isColumnHidden(column)) {
                    CellRange4 range = cellSheet.getMergeAt(row, column);
                    int columnCur = column;
                    int rowCur = row;
                    if(range != null) {
                        columnCur = range.bottomRight.column;
                        rowCur = range.topLeft.row;
                    }
                    float xPost = sheetView.getColumnLeft(columnCur + 1);
                    float yPost = sheetView.getRowTop(rowCur);
                    float minWH = Math.min((float) sheetView.columnWidth(columnCur), (float) sheetView.rowHeight(rowCur));
                    float tWidth = Math.min(minWH, 8.0f);

                    // Paint is reset for every marker so leftovers from earlier drawing cannot
                    // change the fill.
                    paint.reset();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFFF0000);
                    highlightPath.reset();
                    highlightPath.moveTo(xPost - tWidth, yPost);
                    highlightPath.lineTo(xPost, yPost);
                    highlightPath.lineTo(xPost, yPost + tWidth);
                    highlightPath.close();

                    canvas.drawPath(highlightPath, paint);
                }
            }

            int count = hyperLinkMap.getItems().size();

            /** 准备图表 */
            Workbook2 book;
            // Charts on every sheet of the workbook are scaled to their anchor's pixel size only
            // on the first frame. Nothing in this class sets imagesPrepared back to false.
            if (!imagesPrepared) {
//                按锚点区域的大小缩放各工作表中的图表
                book = worksheet.getWorkbook();
                for (int j = 0; j < book.getSheetCount(); ++j) {
                    Editor table = book.getSheet(j).getHyperlinkMap();
                    int tempItemCount = table.getItems().size();
                    for(int k = 0; k < tempItemCount; ++k) {
                        Item element = table.getItemAt(k);
                        if (element instanceof ChartShape) {
                            ChartShape chartShape = (ChartShape) element;

                            ClientAnchor localAnchor = (ClientAnchor) element.getPaint();

                            Rect rect = rectPool.computeCellBounds(localAnchor, sheetView);
                            chartShape.scale(rect.width(), rect.height());

                            rectPool.recycleRect(rect);
                        }
                    }
                }

                imagesPrepared = true;
            }

            /** 绘制图形 */
            for (int i = 0; i < count; ++i) {
                Item handle = hyperLinkMap.getItemAt(i);
                ClientAnchor localAnchor = (ClientAnchor) handle.getPaint();
                // Items whose anchor rows or columns do not overlap the visible range are skipped;
                // both sides of the range test are inclusive.
                if(visibleRange.startColumn > localAnchor.getCol2() || visibleRange.endColumn < localAnchor.getCol1() ||
                        visibleRange.startRow > localAnchor.getRow2() || visibleRange.endRow < localAnchor.getRow1()) {
                    continue;
                }

                Rect rect = rectPool.computeCellBounds(localAnchor, sheetView);
                /**
                 * 单元格批注在 drawCallouts 中绘制，这里不用画
                 * */
                if (!(handle instanceof CellShape)) {
                    if (!(handle instanceof ShapeWithAnchor) && handle instanceof Item) {
                        synchronized (LOCK) {
                            //                图片 或 文字 或 图形
                            ShapeNode4 element = (ShapeNode4) handle;
                            element.scale(rect.width(), rect.height());
                            drawCanvas.attachCanvas(canvas);
                            //                有文字
                            int autoShapeId = handle.getDepth();
                            // Items whose getDepth() is in the range 136 to 175 inclusive take the
                            // text-art branch: a black frame, then one line of latin text
                            // stretched to fill the rect.
                            boolean hasText = autoShapeId >= 136 && autoShapeId <= 175;
                            if (hasText) {
                                /** 图框 */
                                paint.setColor(0xFF000000);
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawRect(rect, paint);

                                CanvasRenderer nativeCanvas = drawCanvas;
                                paint.reset();
                                TextStyle textStyle = handle.getAction();
                                assert textStyle != null;

                                if (textStyle != null) {
                                    /** 字体颜色 */
                                    int color = -3119938;
                                    ShapeStyle2 fill = handle.getFill();
                                    if (fill != null) {
                                        if (!(fill instanceof GradientFill)) {
                                            color = fill.getColor();
                                        } else {
                                            ColorStops stops = ((GradientFill) fill).getStops();
                                            if (stops != null && stops.size() > 0) {
                                                ColorStop stop = stops.getStop(0);
                                                if (stop != null) {
                                                    color = stop.getColor();
                                                }
                                            }
                                        }
                                    }

                                    color |= 0xFF000000;
                                    if (color == 0xFFFFFFFF) {
                                        color = -3119938;
                                    }

                                    String text = textStyle.getLatinTypeface();
                                    if (text != null) {
                                        /** 字体 */
                                        assert textStyle != null;
                                        String typeName = textStyle.getComplexTypeface();
                                        if (typeName == null) {
                                            typeName = "宋体";
                                        }
                                        // Bit 1 selects bold and bit 2 selects italic, matching
                                        // Typeface.BOLD, ITALIC and BOLD_ITALIC.
                                        int decoration = 0;
                                        if (textStyle.getBold()) {
                                            decoration |= 1;
                                        }
                                        if (textStyle.getItalic()) {
                                            decoration |= 2;
                                        }
                                        Typeface tf = Typeface.create(typeName, decoration);
                                        paint.setTypeface(tf);
                                        paint.setColor(color);

                                        /**  字体大小 */
                                        paint.setTextSize(textStyle.getSize());

                                        /**
                                         * 缩放文字大小
                                         * */
                                        Canvas c = nativeCanvas.getCanvas();
                                        // save, clip and restore act on the frame canvas attached
                                        // above, so the stretch below stays inside this rect and
                                        // does not affect later items.
                                        c.save();

                                        c.clipRect(rect);
                                        String vTypeName = textStyle.getComplexTypeface();
                                        if (vTypeName == null) {
                                            vTypeName = "宋体";
                                        }
                                        float w = TextMeasure.measureTextWidth(text, vTypeName, textStyle.getSize(), textStyle.getBold(), textStyle.getItalic(), 0);
                                        float h = TextMeasure.getTextHeight(vTypeName, textStyle.getSize(), textStyle.getBold(), textStyle.getItalic());
                                        // The scale factors are the rect size over the measured
                                        // text size, applied about the rect centre. The start
                                        // point is chosen so that after scaling it lands on the
                                        // rect's left and bottom edges. Example: a 200x50 rect and
                                        // 100x25 text give scale 2, and x = centerX − 50 maps to
                                        // centerX − 100, the left edge.
                                        float xScale = rect.width() / w;
                                        float yScale = rect.height() / h;
                                        c.scale(xScale, yScale, rect.centerX(), rect.centerY());

                                        float x = rect.centerX() - rect.width() / (xScale * 2.0f);
                                        float y = rect.centerY() + rect.height() / (yScale * 2.0f);
                                        c.drawText(text, x + 5.0f, y - 5.0f, paint);

                                        c.restore();
                                    }
                                }
                            }
//                没文字（图形）
                            else if (handle instanceof ItemGroup) {
                                //            组合图形
                                drawChildren(drawCanvas, paint, (ItemGroup) handle, rect, sheetView);
                            } else {
                                //            图形
                                drawItem(drawCanvas, paint, handle, rect, sheetView);
                            }
                        }
                    }
                }
                // Each rect is returned to the pool, including those of skipped callout and
                // ShapeWithAnchor items.
                rectPool.recycleRect(rect);
            }
        }

        canvas.restore();

        /** 绘制选中对象的边框 */
        Sheet worksheet = sheetView.sheetModel.getWrappedSheet();
        // Without a selected shape, or with no pending shape, interactionState goes back to 0.
        // Otherwise the selection is copied into the handler, and for selections without the
        // hasFlags2016 flags a 2 px black outline is drawn, rotated about its centre by the angle
        // that hitTest stored in ratio.
        CellLayoutState selectionState = owner.selectionState;
        if (!CellStyleFlags.hasFlag2000(selectionState.styleFlags) || selectionHandler.pendingShape == null) {
            selectionHandler.interactionState = 0;
        } else {
            selectionHandler.copyShapeState(selectionState);

            Rect rect = selectionState.bounds;

            float angle = selectionState.ratio;
            boolean kindOne = CellStyleFlags.hasFlags2016(selectionState.styleFlags);
            if (!kindOne) {
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(0xFF000000);
                canvas.save();
                int centerX = (rect.left + rect.right) / 2;
                int centerY = (rect.top + rect.bottom) / 2;
                canvas.rotate(angle, centerX, centerY);
                canvas.drawRect(rect, paint);
                canvas.restore();
            }
        }

        // Callouts are drawn after the shapes and the outline, so they appear above them.
        drawCallouts(canvas, paint, visibleRange, worksheet.getHyperlinkMap(), sheetView);

        // While dragging, the moved outline is drawn; otherwise the corner handles are drawn.
        if (CellStyleFlags.hasFlags2016(selectionState.styleFlags) && selectionHandler.pendingShape != null) {
            if (selectionHandler.interactionState == 1) {
                /** 移动图形效果 */
                selectionHandler.drawDragOutline(canvas, paint);
            } else {
                /** 选中图形的四个角点，拖动长宽 */
                selectionHandler.drawSelection(canvas, paint);
            }
        }

        // Always reports the frame as drawn.
        return true;
    }


    /** 移动选定的图形 */
    @Override
    public final boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Acts only on a callout hit at the gesture's start point, and only when it is the pending
        // shape or nothing is pending. In state 2 the start point is mapped to cell coordinates
        // and tested against the handles. In state 1 the total offset from e1 to e2, not the
        // incremental distance, becomes the drag delta, which onTouchUp commits.
        boolean used = false;
        // Clearing this stops drawCallouts from showing the tapped cell's callout while scrolling.
        singleTapPending = false;
        int x = (int) e1.getX();
        int y = (int) e1.getY();
        CellLayoutState result = hitResult;

//      查找点击位置的对象
        owner.hitTest(x, y, result);

        // The label lets the handle branch leave without running the drag branch.
        hit:
        if (result.decoration instanceof CellShape && (selectionHandler.pendingShape == null || selectionHandler.pendingShape == result.decoration)) {
            if (selectionHandler.interactionState == 2) {
                Point point = CellPointMapper.obtainPoint(0, 0);
                owner.hitMapper.findCellAt(x, y, point);

                used = selectionHandler.hitTestHandle( point.x, point.y);
                break hit;
            }
            if (selectionHandler.interactionState == 1) {
                /** 记录移动量 */
                int dx = (int) (e2.getX() - e1.getX());
                int dy = (int) (e2.getY() - e1.getY());
                selectionHandler.dragDx = dx;
                selectionHandler.dragDy = dy;

                //移动时刷新
                EventBridge.getInstance().refresh();

                used = true;
            }
        }

        return used;
    }


    /** 命中了对象，但因模式或锁定而未选中 */
    boolean tapTargetFound = false;

    /** 单元格查找，图片SHAPE查找，查找到的相关信息保存在result里面 */
    @Override
    public final boolean hitTest(ViewPanes.Pane paneNode, int x, int y, CellLayoutState result) {
        // Converts view coordinates to sheet coordinates by adding the owner's origin. Callouts
        // are searched first, then items from the topmost (last) down, skipping callouts,
        // ShapeWithAnchor items and anything outside the pane's visible range. On a hit in toolbar
        // mode 5, or when Access.canSelectLocked refuses, the result is cleared and tapTargetFound
        // is set, yet true is still returned.
        boolean used = false;
        if (x < 0 || y < 0) {
            return false;
        }

        tapTargetFound = false;

        x += owner.origin.x;
        y += owner.origin.y;

        SheetLayout sheetView = owner.sheetView;
        Sheet worksheet = sheetView.sheetModel.getWrappedSheet();
        Editor table = worksheet.getHyperlinkMap();
        if (table == null) {
            return false;
        }
        List<Item> items = table.getItems();
        int count = items.size();

        CellRange visibleRange = paneNode.screenInfo;
        CellSelection mergedCells = worksheet.getMergedCells();
        /** 先查找批注 */
        {
            // Searched from the end, so a later callout entry wins where boxes overlap.
            for(int j = mergedCells.size() - 1 ; j >= 0; --j) {
                Cell4 cell = mergedCells.cellAt(j);
                if(cell.getFlags() == 2) {
                    int row = cell.getRow();
                    int column = cell.getColumn();
//                    批注当前不能被隐藏住
                    if(worksheet.isRowHidden(row) || worksheet.isColumnHidden(column)) {
                        continue;
                    }

                    int id = cell.getShapeId();
                    CellShape decoration = table.findElement(id);
                    if(decoration == null) {
                        continue;
                    }

                    ClientAnchor anchor = (ClientAnchor) decoration.getPaint();

//                    获取单元格区域
                    Rect rect = rectPool.computeCellBounds(anchor, sheetView);

                    // A callout hit is stored with styleFlags 8214, its bounds, its anchor's first
                    // row and column, and no rotation.
                    used = selectionHandler.hitTestRect(x, y, rect);
                    if (used) {
                        result.styleFlags = 8214;
                        result.bounds.set(rect);
                        rectPool.recycleRect(rect);
                        result.anchorRow = anchor.getRow1();
                        result.anchorColumn = anchor.getCol1();
                        result.ratio = 0;
                        result.decoration = decoration;

                        if (SpreadsheetToolbarManager.getInstance().getMode() == 5) {
                            result.clear();
                            tapTargetFound = true;
                        }

                        if (!Access.canSelectLocked(worksheet)) {
                            result.clear();
                            tapTargetFound = true;
                        }

                        return true;
                    }
                    rectPool.recycleRect(rect);
                }
            }
        }

        for(int i = count - 1; i >= 0; --i) {
            Item item = items.get(i);
            if(item instanceof CellShape || item instanceof ShapeWithAnchor) {
                continue;
            }

            ClientAnchor anchor = (ClientAnchor) item.getPaint();

            if(visibleRange.startColumn > anchor.getCol2()
                    || visibleRange.endColumn < anchor.getCol1()
                    || visibleRange.startRow > anchor.getRow2()
                    || visibleRange.endRow < anchor.getRow1()) {
                continue;
            }

            Rect rect = rectPool.computeCellBounds(anchor, sheetView);

            ItemGeometry gfAnchor = item.getGeometry();
            float angle;
            if (gfAnchor == null) {
                angle = 0.0f;
            } else {
                angle = gfAnchor.getRotation();
            }
            // The rect becomes the bounding box of the rotated item, and that box is used for the
            // hit test.
            rotateRect(rect, (int)angle);

            /**
             * 将点击点按图形的旋转角度逆向旋转，再判断是否落在图形边框内
             * */
            float mx = (rect.left + rect.right) / 2.0f;
            float my = (rect.top + rect.bottom) / 2.0f;
            /** 原图边框中心到起点的距离 */
            float dist = (float)Math.sqrt((x - mx) * (x - mx) + (y - my) * (y - my));
            float ss = (x - mx) / dist;
            float angle0 = (float)Math.acos(ss);
            angle0 = (float) (angle0 * 180.0f / Math.PI);
            int x0;
            if (y < my) {
                x0 = (int)(float)(mx + dist * Math.cos((360.0f - angle0 - angle) * Math.PI / 180));
            } else {
                x0 = (int)(float)(mx + dist * Math.cos((angle0 - angle) * Math.PI / 180));
            }
            int y0;
            dist = (float)Math.sqrt((x - mx) * (x - mx) + (y - my) * (y - my));
            ss = (y - my) / dist;
            float angle1 = (float)Math.asin(ss);
            angle1 = (float) (angle1 * 180.0f / Math.PI);
            if (x < mx) {
                y0 = (int)(float)(my + dist * Math.sin((180.0f - angle1 - angle) * Math.PI / 180));
            } else {
                y0 = (int)(float)(my + dist * Math.sin((angle1 - angle) * Math.PI / 180));
            }

            used = selectionHandler.hitTestRect(x0, y0, rect);
            if (used) {
                // The styleFlags value records the item kind. A plain shape with no fill, border
                // or effect that is not an image ends the whole search with false, so items below
                // it are not tested.
                if(item instanceof ChartShape) {
                    result.styleFlags = 8193;
                } else if(item instanceof NoteShape) {
                    result.styleFlags = 8200;
                } else {
                    ShapeStyle2 backgroundFill = item.getFill();
                    if(backgroundFill == null && item.getBorder() == null && item.getEffect() == null && !(item instanceof ImageShape)) {
                        rectPool.recycleRect(rect);
                        return false;
                    }
                    result.styleFlags = 8194;
                }

                result.bounds.set(rect);
                rectPool.recycleRect(rect);
                result.anchorRow = anchor.getRow1();
                result.anchorColumn = anchor.getCol1();
                // ratio keeps the rotation angle, which drawContent uses to rotate the selection
                // outline.
                result.ratio = angle;
                result.decoration = item;

                if (SpreadsheetToolbarManager.getInstance().getMode() == 5) {
                    result.clear();
                    tapTargetFound = true;
                }

                if (!Access.canSelectLocked(worksheet)) {
                    result.clear();
                    tapTargetFound = true;
                }

                break;
            }
            rectPool.recycleRect(rect);
        }

        // With no hit, the touch still counts as used during a drag (state 1).
        if(!used) {
            used = selectionHandler.interactionState == 1;
        }

        return used;
    }



    /** 提交修改并结束当前批注的编辑 */
    public final void finishEditing() {

        /**
         * 先提交修改
         **/
        if (selectionHandler != null) {
            // If committing the text returns a callout, it becomes the editing shape. The
            // selection is then pointed at it so endEditing's visibility check matches, and the
            // selection is cleared once editing has ended.
            ShapeBase2 selection = selectionHandler.commitText();
            if (selection != null && selection instanceof CellShape) {
                editingShape = (CellShape) selection;
            }
        }

        owner.selectionState.decoration = editingShape;
        endEditing();
        owner.selectionState.clear();
    }

    public final void rotateRect(Rect itemRect, int rotate) {
        // Replaces itemRect with the integer bounds of itself rotated by the given degrees, using
        // a pooled BoundsRect that is returned afterwards.
        BoundsRect boundingBox = GeometryUtils.rotateRect(rectPool.obtainBounds(itemRect), rotate);

        itemRect.set((int)boundingBox.left, (int)boundingBox.top, (int)boundingBox.right, (int)boundingBox.bottom);
        rectPool.recycleBounds(boundingBox);
    }


    /**
     * Set on every down gesture; onSingleTapUpGesture ignores an up that comes within 100 ms of
     * it.
     */
    long lastTouchTime = 0L;

    /** 长按选择图形以及单元格 */
    @Override
    public final boolean onLongPressGesture(MotionEvent e) {

        // Selects the cell or shape under the finger. A selected shape becomes pending with state
        // 2, so a following two-finger scroll tests its handles. Otherwise the press is consumed
        // only when hitTest found a target it refused to select.
        boolean used = true;

        int x = (int) e.getX();
        int y = (int) e.getY();

        owner.selectCell(x, y);

//      图形, activate
        used = CellStyleFlags.hasFlag2000(owner.selectionState.styleFlags);
        if (used) {
            selectionHandler.pendingShape = owner.selectionState.decoration;
            selectionHandler.interactionState = 2;
            EventBridge.getInstance().refresh();
        } else {
            used = tapTargetFound;
        }

        return used;
    }

    /** 选中批注并开始显示，结束之前的编辑 */
    public final void startEditing(Item item) {

        {
            // Only callouts are handled. The callout's old visibility is saved and it is forced
            // visible, then it is scrolled into view and selected with styleFlags 8214 through
            // hitResult. It is marked pending and a repaint is requested.
            if (item instanceof CellShape) {
                editingShape = (CellShape) item;
                wasVisible = editingShape.isVisible();
                editingShape.setVisible(true);
                ClientAnchor anchor = (ClientAnchor) item.getPaint();
                Rect itemRect = rectPool.computeCellBounds(anchor, owner.sheetView);

                // scrollIntoView may rewrite itemRect after scrolling, so the selection below
                // records the callout's position after the scroll.
                scrollIntoView(itemRect, anchor);

                /**
                 * 选中批注对应的单元格
                 * */
                {
                    CellLayoutState state = hitResult;
                    state.styleFlags = 8214;
                    state.bounds.set(itemRect);
                    state.anchorRow = anchor.getRow1();
                    state.anchorColumn = anchor.getCol1();
                    state.ratio = 0;
                    state.decoration = editingShape;

                    owner.updateSelection(state);

                    /** 保存一下当前选中的 */
                    selectionHandler.pendingShape = editingShape;
                }
                rectPool.recycleRect(itemRect);

                /**
                 * 刷新，显示批注
                 * */
                EventBridge.getInstance().refresh();
            }
        }

    }

    /** 选中批注并打开编辑 */
    public final void selectShape(Item item) {

        if (item instanceof CellShape) {
            // Same selection steps as startEditing. It also stores the callout's bounds in the
            // handler's shapeState, opens the editor on the callout's text and clears textDirty
            // before requesting a repaint.
            editingShape = (CellShape) item;
            wasVisible = editingShape.isVisible();
            editingShape.setVisible(true);
            ClientAnchor anchor = (ClientAnchor) item.getPaint();
            Rect itemRect = rectPool.computeCellBounds(anchor, owner.sheetView);

            scrollIntoView(itemRect, anchor);

            /**
             * 选中批注对应的单元格
             * */
            {
                CellLayoutState state = hitResult;
                state.styleFlags = 8214;
                state.bounds.set(itemRect);
                state.anchorRow = anchor.getRow1();
                state.anchorColumn = anchor.getCol1();
                state.ratio = 0;
                state.decoration = editingShape;

                owner.updateSelection(state);
            }


            /* 保存编辑框的边框 */
            {
                selectionHandler.shapeState.bounds.set(itemRect);
                /** 保存一下当前选中的 */
                selectionHandler.pendingShape = editingShape;
            }
            rectPool.recycleRect(itemRect);


            /** 打开编辑，清除状态 */
            selectionHandler.openEditor(editingShape.getSortFields().getString());
            selectionHandler.textDirty = false;


            /**
             * 刷新，显示批注
             * */
            EventBridge.getInstance().refresh();
        }
    }


    /**
     * Runs at each touch down. The first down after a text change only clears textDirty and is
     * consumed. Otherwise a hit on the already pending shape tests its handles and commits text
     * unless handle 28 is hit, and ends editing of a different callout. A hit on any other shape
     * or on a cell drops the pending shape, ends editing unless dragging, commits text and selects
     * the committed shape.
     */
    @Override
    public final boolean onDownGesture(MotionEvent e) {

        lastTouchTime = System.currentTimeMillis();

        boolean used = true;
        if (selectionHandler.textDirty) {
            selectionHandler.textDirty = false;
        } else {
            int x = (int) e.getX();
            int y = (int) e.getY();

//            单元格
            CellLayoutState hResult = hitResult;
            owner.hitTest(x, y, hResult);
            if (CellStyleFlags.hasFlag2000(hResult.styleFlags)) {
                //                图形，已选择
                if (selectionHandler.pendingShape == hResult.decoration) {
                    Item shape = hResult.decoration;

                    if (shape != selectionHandler.shapeState.decoration) {
                        Point ptCell = CellPointMapper.obtainPoint(0, 0);
                        owner.hitMapper.findCellAt(x, y, ptCell);

                        selectionHandler.hitTestHandle(ptCell.x, ptCell.y);
                        if (selectionHandler.getHandle() != 28) {
                            selectionHandler.commitText();
                        }
                    }

                    if (shape != editingShape) {
                        endEditing();
                    }
                } else {
                    selectionHandler.pendingShape = null;
                    if (selectionHandler.interactionState != 1) {
                        endEditing();
                    }

//                     提交文本修改
                    ShapeBase2 selection = selectionHandler.commitText();
                    if (selection != null) {
                        owner.selectionState.decoration = selection;
                    }
                    // When the down is not consumed, a repaint is still requested and false lets
                    // other handlers take it, unless hitTest found a refused target.
                    if (!tapTargetFound) {
                        EventBridge.getInstance().refresh();
                        used = false;
                    }
                }
            } else {

                selectionHandler.pendingShape = null;
                if (selectionHandler.interactionState != 1) {
                    /** 结束之前的选择 */
                    endEditing();
                }

                //修改文本
                ShapeBase2 selection = selectionHandler.commitText();
                if (selection != null) {
                    owner.selectionState.decoration = selection;
                }

                if (!tapTargetFound) {
                    EventBridge.getInstance().refresh();
                    used = false;
                }
            }
        }

        return used;
    }


    /** 选中单元格，显示单元格的批注 */
    boolean singleTapPending = false;
    /** 单击选择批注以及图形 */
    @Override
    public final boolean onSingleTapUpGesture(MotionEvent e) {
        boolean used = false;


        // Taps whose up comes within 100 ms of the down are ignored and return false. For example,
        // a down at 1000 ms and an up at 1080 ms selects nothing.
        if(System.currentTimeMillis() - lastTouchTime > 100) {

            int x = (int) e.getX();
            int y = (int) e.getY();


//            当前选择的单元格
            owner.selectCell(x, y);


//          图形
            used = CellStyleFlags.hasFlag2000(owner.selectionState.styleFlags);
            // A selected shape becomes pending with state 2 and is consumed; a plain cell
            // selection returns false.
            if (used) {
                selectionHandler.pendingShape = owner.selectionState.decoration;
                selectionHandler.interactionState = 2;

                //选中图形时刷新
                EventBridge.getInstance().refresh();
            }
        }


        return used;
    }

    /**
     * Finishes a drag: commitDrag applies the recorded offset. While a callout is being edited,
     * editingShape follows the handler's current callout. The selection is then pointed at the
     * pending shape and the view repainted. Returns true only when a drag was in progress.
     */
    @Override
    public final boolean onTouchUp(MotionEvent event) {
        boolean used;

        if(selectionHandler.interactionState == 1) {

            selectionHandler.commitDrag();

            if(editingShape != null && selectionHandler.shapeState.decoration instanceof CellShape) {
                editingShape = (CellShape) selectionHandler.shapeState.decoration;
            }
            /**
             * 重新选择
             * 这里主要是刷新重点单元格
             * */
            {
                owner.selectionState.decoration = selectionHandler.pendingShape;
                EventBridge.getInstance().refresh();
            }

            used = true;
        } else {
            used = false;
        }
        return used;
    }

    /** 双击编辑批注 */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        boolean used;

        int x = (int) e.getX();
        int y = (int) e.getY();

        owner.selectCell(x, y);
        CellLayoutState state = owner.selectionState;
        // 8193 equals 0x2001, so this checks that both masked bits are set; such a selection, or a
        // refused target, ends the double tap as consumed.
        used = (tapTargetFound) ? true : (state.styleFlags & 0x2001) == 8193;
        if (!used) {
            // A callout selection is scrolled into view, copied into the handler and opened for
            // editing with its text. Other shape selections only request a repaint, and a plain
            // cell returns false.
            if (CellStyleFlags.hasFlags2016(state.styleFlags)) {
                CellShape selection = (CellShape) state.decoration;
                scrollIntoView(state.bounds, (ClientAnchor)selection.getPaint());


                /** 选中编辑框 */
                {
                    selectionHandler.copyShapeState(state);
                }

                //双击进行编辑
                selectionHandler.openEditor(selection.getSortFields().getString());

                used = true;
            } else if (CellStyleFlags.hasFlag2000(state.styleFlags)) {

                EventBridge.getInstance().refresh();
                used = true;
            } else
                used = false;
        }

        return used;
    }

    /**
     * A fling is consumed in any non-zero interaction state, which includes state 2 after a shape
     * has merely been selected.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        /** 如果正处于拖动图片的情况下，忽略fling事件 */
        return selectionHandler.interactionState != 0;
    }

    /** 单击事件中，选择单元格 */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Setting singleTapPending lets drawCallouts show the tapped cell's callout. A selected
        // shape is repainted and consumed. A plain cell is repainted and passed on with false
        // unless hitTest found a refused target.
        boolean used = true;
        singleTapPending = true;

        int x = (int) e.getX();
        int y = (int) e.getY();

        //            当前选择的单元格
        owner.selectCell(x, y);
        //          图形
        if (CellStyleFlags.hasFlag2000(owner.selectionState.styleFlags)) {
            EventBridge.getInstance().refresh();
        } else if(!tapTargetFound) {
            EventBridge.getInstance().refresh();
            used = false;
        }

        return used;
    }

    /**
     * Single-finger moves are consumed whenever a shape interaction is active, so the sheet does
     * not scroll under it.
     */
    @Override
    public final boolean onSingleFingerMove(MotionEvent e) {
        return selectionHandler.interactionState != 0;
    }


    /** 表示图表是否已按锚点区域大小缩放 */
    boolean imagesPrepared = false;
}
