/*
 * Holds one cell's fill: a back color painted as a solid rectangle, and a fill style with its own
 * color drawn over it through LineStyleDrawer. applyCellStyle works out the fill settings a cell
 * gets once a conditional format applies. draw paints the current values into a rect, and clear
 * restores the empty state. equals and toString look only at the two colors and the style, never
 * at dirty.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CellBackground {
    public int backColor;
    public int forceColor;
    public short fillStyle;
    public boolean dirty = false;

    /** Returns the cell style with the conditional-format fill of the given cell applied, if any. */
    public static Cell3 applyCellStyle(SheetHost sheetHost, Cell3 cell, int i, int i2) {
        Color3 fill = sheetHost.getWrappedSheet().getConditionalFormats().getDataBarFormat(i, i2);
        if (fill != null) {
            // The setters below act on the value returned by Cell3.copy, not on the cell passed
            // in; with no conditional fill, the passed cell is returned as it is.
            Cell3 copy = Cell3.copy(cell);
            int backColor = fill.getBackgroundColor();
            // A zero color from the format is replaced by 64, for the back and the fore color
            // alike.
            if (backColor == 0) {
                backColor = 64;
            }
            int foreColor = fill.getForegroundColor();
            if (foreColor == 0) {
                foreColor = 64;
            }
            int pattern = fill.getPattern();
            // Pattern 1 paints the back color as a solid fill: a conditional format's solid
            // fill keeps its color there (as the patterns below keep their colors swapped).
            if (pattern == 1) {
                copy.setFillForegroundColor(backColor);
                copy.setFillPattern((short) 1);
            } else if (pattern == 0) {
                // With pattern 0, a fore color of 64 or 65 leaves the cell unfilled, and any other
                // fore color becomes a solid fill of that color.
                if (foreColor == 64 || foreColor == 65) {
                    copy.setFillPattern((short) 0);
                } else {
                    copy.setFillForegroundColor(foreColor);
                    copy.setFillPattern((short) 1);
                }
            } else {
                // Any pattern other than 0 or 1 keeps its number but crosses the two colors. For
                // example, pattern 3 with back 10 and fore 0 gives fill fore 10, fill back 64 and
                // pattern 3.
                copy.setFillForegroundColor(backColor);
                copy.setFillBackgroundColor(foreColor);
                copy.setFillPattern((short) pattern);
            }
            return copy;
        }
        return cell;
    }

    public final void draw(Canvas canvas, Paint paint, Rect rect) {
        // Nothing is drawn for an empty rect, and the back color is painted only when its alpha is
        // nonzero.
        if (!rect.isEmpty()) {
            if (ColorUtils.alphaOf(this.backColor) != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(this.backColor);
                canvas.drawRect(rect, paint);
            }
            if (this.fillStyle != 0) {
                int i = this.forceColor;
                // A fore color with zero alpha falls back to -1 (opaque white as an Android color
                // int) for style 1 and to -16777216 (opaque black) for every other style.
                if (ColorUtils.alphaOf(i) == 0) {
                    i = this.fillStyle == 1 ? -1 : -16777216;
                }
                if (this.fillStyle == 1 && i == -1) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(-1);
                    // The solid white case is filled one pixel past the right and bottom edges
                    // before the pattern call.
                    canvas.drawRect(rect.left, rect.top, rect.right + 1, rect.bottom + 1, paint);
                }
                LineStyleDrawer.drawBorder(i, this.fillStyle, canvas, paint, rect);
            }
        }
    }

    public final void clear() {
        // Style 0 makes draw skip the pattern branch entirely.
        this.dirty = false;
        this.backColor = 16777215;
        this.forceColor = 16777215;
        this.fillStyle = 0;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return obj instanceof CellBackground
                && this.backColor == ((CellBackground) obj).backColor
                && this.forceColor == ((CellBackground) obj).forceColor
                && this.fillStyle == ((CellBackground) obj).fillStyle;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.format("backColor = %x,forceColor = %x, fillStyle = %d", this.backColor, this.forceColor,
                this.fillStyle);
    }
}
