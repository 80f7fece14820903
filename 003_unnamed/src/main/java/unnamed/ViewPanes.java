/*
 * Lays out the screen panes of a sheet view. Pane 3 is the scrolling main pane and always exists,
 * while panes 0 to 2 (corner, top and left) are created the first time the layout is frozen.
 * update reads the frozen state and zeroes every pane. computeOrigin then sets the header offset
 * and calls computePanes, which places each pane in sheet coordinates. Each pane keeps its
 * previous rect so its cell range is refilled only when the rect moves; since resetRects zeroes
 * both rects, the next computePanes refills every pane whose new rect is not all zeros.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public class ViewPanes {
    /**
     * Offset of the cell area from the view's corner, used to shift every pane's rect and origin.
     */
    public final Point scrollOffset = new Point();
    public final Pane[] panes = new Pane[4];
    private boolean frozen = false;

    /**
     * One pane's area in sheet coordinates, its top-left point on screen, and the cells it covers.
     */
    public final class Pane {
        public Rect currentRect = new Rect();
        public Rect previousRect = new Rect();
        public Point screenOrigin = new Point();
        public CellRange screenInfo = new CellRange();

        /**
         * Moves the rect and the screen origin together; computePanes later moves the rect alone
         * by the frozen start.
         */
        public final void offset(int i, int i2) {
            this.currentRect.offset(i, i2);
            this.screenOrigin.offset(i, i2);
        }

        @Override
        // java.lang.Object
        public final String toString() {
            return "CurClient is:" + this.currentRect.toString()
                    + "PreClient is:" + this.previousRect.toString()
                    + "ScreenOrigin is:" + this.screenOrigin.toString()
                    + "ScreenOrigin is:" + this.screenInfo.toString();
        }
    }

    public ViewPanes() {
        // Only the main pane exists until a frozen layout is seen, and every loop over panes skips
        // null entries.
        this.panes[3] = new Pane();
    }

    public void update(SheetLayout layout) {
        this.frozen = layout.sheetModel.isFrozen();
        for (int i = 0; i < 4; i++) {
            if (this.frozen && this.panes[i] == null) {
                this.panes[i] = new Pane();
            }
        }

        resetRects();
        computeOrigin(layout);
    }

    public final void resetRects() {
        for (Pane pane : this.panes) {
            if (pane != null) {
                pane.previousRect.set(0, 0, 0, 0);
                pane.currentRect.set(0, 0, 0, 0);
                pane.screenOrigin.set(0, 0);
                pane.screenInfo.set(0, 0, 0, 0);
            }
        }
    }

    public final void commitPrevious() {
        for (Pane pane : this.panes) {
            if (pane != null) {
                pane.previousRect.set(pane.currentRect);
            }
        }
    }

    public void computeOrigin(SheetLayout layout) {
        if (layout.mode == 0) {
            // In mode 0 the offset is the header size (padded digit width across, text height
            // down), or zero when there are no headers.
            if (layout.hasHeaderOffset()) {
                this.scrollOffset.x = layout.getPaddedDigitWidth();
                this.scrollOffset.y = layout.getTextHeight();
            } else {
                this.scrollOffset.set(0, 0);
            }
        } else {
            double d = layout.scaleFactor;
            ZoomConfig.ZoomValues zoomValues = EventBridge.getInstance()
                    .getZoomConfig().getZoomValues();
            double d2 = zoomValues.minZoom;
            double d3 = zoomValues.maxZoom;
            // Other modes rescale the existing offset when the factor lies between min/max and
            // max/min and is not 1. For example, zoom limits 0.5 and 4 allow factors from 0.125 to
            // 8, and a factor of 2 turns (40,20) into (80,40). Resetting scaleFactor to 1.0 stops
            // the next call from scaling again.
            if (d >= d2 / d3 && d <= d3 / d2 && d != 1.0) {
                this.scrollOffset.x = (int) (this.scrollOffset.x * layout.scaleFactor);
                this.scrollOffset.y = (int) (this.scrollOffset.y * layout.scaleFactor);
                layout.scaleFactor = 1.0;
            }
        }
        computePanes(layout);
    }

    /**
     * Lays out the main pane (index 3) and, when frozen, the corner (0), top (1) and
     * left (2) panes; refreshes the cell range of every pane whose rect changed.
     */
    public final void computePanes(SheetLayout layout) {
        commitPrevious();
        // Visible size once the header offset is taken off.
        int width = layout.minRowExtent - this.scrollOffset.x;
        int height = layout.minColumnExtent - this.scrollOffset.y;
        int scrollDx;
        // Scroll distance beyond the frozen start, never negative.
        if (layout.scrollX > layout.frozenColumnsStart) {
            scrollDx = layout.scrollX - layout.frozenColumnsStart;
        } else {
            scrollDx = 0;
        }
        int scrollDy;
        if (layout.scrollY > layout.frozenRowsStart) {
            scrollDy = layout.scrollY - layout.frozenRowsStart;
        } else {
            scrollDy = 0;
        }
        Rect mainRect = this.panes[3].currentRect;
        // The main pane starts after the frozen area plus the scroll. Frozen width 100, scrollX
        // 300, start 0 and width 800 give left 400, right 1100 and screen origin x 100.
        mainRect.left = layout.frozenColumnsWidth + scrollDx;
        mainRect.top = layout.frozenRowsHeight + scrollDy;
        mainRect.right = scrollDx + width;
        mainRect.bottom = scrollDy + height;
        this.panes[3].screenOrigin.set(layout.frozenColumnsWidth, layout.frozenRowsHeight);
        if (this.frozen) {
            Rect cornerRect = this.panes[0].currentRect;
            cornerRect.left = 0;
            cornerRect.top = 0;
            cornerRect.right = cornerRect.left + layout.frozenColumnsWidth;
            cornerRect.bottom = cornerRect.top + layout.frozenRowsHeight;
            // The frozen area is clipped to the visible size when it is larger.
            if (layout.frozenColumnsWidth > width) {
                cornerRect.right = cornerRect.left + width;
            }
            if (layout.frozenRowsHeight > height) {
                cornerRect.bottom = cornerRect.top + height;
            }
            this.panes[0].screenOrigin.set(0, 0);
            Rect topRect = this.panes[1].currentRect;
            topRect.left = layout.frozenColumnsWidth + scrollDx;
            topRect.top = 0;
            topRect.right = scrollDx + width;
            topRect.bottom = topRect.top + layout.frozenRowsHeight;
            if (layout.frozenRowsHeight > height) {
                topRect.bottom = topRect.top + height;
            }
            this.panes[1].screenOrigin.set(layout.frozenColumnsWidth, 0);
            Rect leftRect = this.panes[2].currentRect;
            leftRect.left = 0;
            leftRect.top = layout.frozenRowsHeight + scrollDy;
            leftRect.right = leftRect.left + layout.frozenColumnsWidth;
            leftRect.bottom = scrollDy + height;
            if (layout.frozenColumnsWidth > width) {
                leftRect.right = leftRect.left + width;
            }
            this.panes[2].screenOrigin.set(0, layout.frozenRowsHeight);
        }
        for (Pane pane : this.panes) {
            if (pane != null) {
                // The screen origin gets only the header offset, while the rect is also moved by
                // the frozen start into sheet coordinates.
                pane.offset(this.scrollOffset.x, this.scrollOffset.y);
                pane.currentRect.offset(layout.frozenColumnsStart, layout.frozenRowsStart);
                if (!pane.previousRect.equals(pane.currentRect)) {
                    layout.fillCellRangeWithOffset(pane.screenInfo, pane.currentRect, this.scrollOffset);
                }
            }
        }
    }
}
