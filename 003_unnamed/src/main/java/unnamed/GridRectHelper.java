/*
 * Converts between pixel rectangles on a sheet and cell anchors made of column, row and fractional
 * in-cell offsets, using SheetLayout for column and row geometry. setBorderFromPoints turns two
 * pixel points into a clamped anchor, and computeCellBounds turns an anchor back into pixels. A
 * lazily created shared instance keeps LIFO pools of Rect and BoundsRect objects. Callers obtain
 * one from a pool, use it and hand it back through the matching recycle method.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

import java.util.ArrayList;
import java.util.List;

public final class GridRectHelper {
    private static GridRectHelper instance = null;
    private List<BoundsRect> boundsPool = new ArrayList<>();
    private List<Rect> rectPool = new ArrayList<>();

    /**
     * Cells come from the points shifted by origin. Each fraction is the point's distance past its
     * cell's left or top edge over that cell's size. Example: a start point 50 px past a 100 px
     * wide column gives f1 0.5 and n1 511.
     */
    public static void setBorderFromPoints(ClientAnchor anchor, int startX, int startY, int endX, int endY, Point origin, SheetLayout layout) {
        int c1 = layout.columnAt(startX - origin.x);
        int c2 = layout.columnAt(endX - origin.x);
        int row1 = layout.rowAt(startY - origin.y);
        int row2 = layout.rowAt(endY - origin.y);
        float f1 = ((float) (startX - layout.getColumnLeft(c1))) / ((float) layout.columnWidth(c1));
        float f2 = ((float) (endX - layout.getColumnLeft(c2))) / ((float) layout.columnWidth(c2));
        float f3 = ((float) (startY - layout.getRowTop(row1))) / ((float) layout.rowHeight(row1));
        float f4 = ((float) (endY - layout.getRowTop(row2))) / ((float) layout.rowHeight(row2));
        // Offsets inside a cell are stored in 1/1024 of the column width and 1/256 of the row height.
        int n1 = (int) (1023.0f * f1);
        int n2 = (int) (1023.0f * f2);
        int n3 = (int) (255.0f * f3);
        int n4 = (int) (255.0f * f4);
        // End column and row are capped at 255 and 65535, and the end offset moves to the far edge
        // of the capped cell. Start indices and all offsets are then held at zero or above, and n1
        // and n3 at their maximum.
        if (c2 > 255) {
            c2 = 255;
            n2 = 1023;
        }
        if (row2 > 65535) {
            row2 = 65535;
            n4 = 255;
        }
        if (c1 < 0) {
            c1 = 0;
        }
        if (row1 < 0) {
            row1 = 0;
        }
        if (n1 < 0) {
            n1 = 0;
        }
        if (n1 > 1023) {
            n1 = 1023;
        }
        if (n2 < 0) {
            n2 = 0;
        }
        if (n3 < 0) {
            n3 = 0;
        }
        if (n3 > 255) {
            n3 = 255;
        }
        if (n4 < 0) {
            n4 = 0;
        }
        anchor.setAll((short) c1, row1, n1, n3, (short) c2, row2, n2, n4);
    }

    /**
     * Works in the opposite direction to setBorderFromPoints: each edge is the cell's left or top
     * plus the offset's share of its size. Example: column left 200, width 100 and dx1 512 give
     * left 250. The Rect comes from the pool and can be returned with recycleRect.
     */
    public final Rect computeCellBounds(ClientAnchor anchor, SheetLayout layout) {
        short c1 = anchor.getCol1();
        short c2 = anchor.getCol2();
        int row1 = anchor.getRow1();
        int row2 = anchor.getRow2();
        int dx1 = anchor.getDx1();
        int dx2 = anchor.getDx2();
        int dy1 = anchor.getDy1();
        int dy2 = anchor.getDy2();
        return obtainRect(
                (int) (((float) layout.getColumnLeft(c1)) + ((((float) dx1) / 1024.0f) * ((float) layout.columnWidth(c1)))),
                (int) (((float) layout.getRowTop(row1)) + ((((float) dy1) / 256.0f) * ((float) layout.rowHeight(row1)))),
                (int) (((float) layout.getColumnLeft(c2)) + ((((float) dx2) / 1024.0f) * ((float) layout.columnWidth(c2)))),
                (int) (((float) layout.getRowTop(row2)) + ((((float) dy2) / 256.0f) * ((float) layout.rowHeight(row2)))));
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static GridRectHelper getInstance() {
        if (instance == null) {
            instance = new GridRectHelper();
        }
        return instance;
    }

    /**
     * Reuses the last pooled BoundsRect when there is one, otherwise allocates a new one. It then
     * copies r's four edges into it; r itself is not kept.
     */
    public final BoundsRect obtainBounds(Rect r) {
        BoundsRect rect;
        if (this.boundsPool.size() == 0) {
            rect = new BoundsRect();
        } else {
            rect = this.boundsPool.remove(this.boundsPool.size() - 1);
        }
        rect.set(r.left, r.top, r.right, r.bottom);
        return rect;
    }

    /**
     * The pools have no size limit and keep the object as it is. A caller must stop using an
     * object once it is recycled, because a later obtain call hands it out again.
     */
    public final void recycleRect(Rect rect) {
        this.rectPool.add(rect);
    }

    public final void recycleBounds(BoundsRect rect) {
        this.boundsPool.add(rect);
    }

    public final Rect obtainRect(int left, int top, int right, int bottom) {
        Rect rect;
        if (this.rectPool.size() == 0) {
            rect = new Rect(left, top, right, bottom);
        } else {
            rect = this.rectPool.remove(this.rectPool.size() - 1);
            rect.left = left;
            rect.top = top;
            rect.right = right;
            rect.bottom = bottom;
        }
        return rect;
    }
}
