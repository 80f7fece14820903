/*
 * Draws a filled box with an optional centered label. setLabel stores the text and the selected
 * flag, and draw uses them with the PaintStyler. The caller's Paint is reused twice: first as the
 * box fill, then, after copyBasePaint overwrites it, as the text paint. Only a selected box lets
 * TextFitter shrink the text to fit.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class NamedBoxDrawer {
    private String mName;
    private PaintStyler paintStyle;
    private boolean selected;

    public NamedBoxDrawer(PaintStyler paintStyler) {
        this.paintStyle = null;
        this.selected = false;
        this.mName = null;
        this.paintStyle = paintStyler;
    }

    /**
     * The paint is left in the text state (or fill state when there is no label), so callers must
     * reset it before other use.
     */
    public final void draw(Canvas canvas, Paint textPaint, Rect boundsRect) {
        if (this.selected) {
            this.paintStyle.setHeaderFill(textPaint);
        } else {
            this.paintStyle.setTitleFill(textPaint);
        }
        canvas.drawRect(boundsRect, textPaint);
        if (this.mName != null) {
            this.paintStyle.copyBasePaint(textPaint);
            // save/restore undoes the clip, so drawing after this call is not limited to the box.
            canvas.save();
            canvas.clipRect(boundsRect);
            TextFitter.drawFittedText(canvas, textPaint, this.mName, boundsRect, this.selected);
            canvas.restore();
        }
    }

    public final void setLabel(String name, boolean isSelected) {
        this.mName = name;
        this.selected = isSelected;
    }
}
