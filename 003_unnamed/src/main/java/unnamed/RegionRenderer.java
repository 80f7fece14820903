/*
 * Base for the region layers of a cached sheet view. drawContent resets the paint, hands drawing
 * to the subclass's drawContent2, then calls resetClip and always returns true. clipRect is
 * per-instance scratch space that subclasses fill while drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public abstract class RegionRenderer implements SheetRenderer2 {
    protected SheetCacheRenderer layout;
    protected Rect clipRect = new Rect();

    public RegionRenderer(SheetCacheRenderer cacheRenderer) {
        this.layout = cacheRenderer;
    }

    @Override
    public final boolean drawContent(final Canvas canvas, final Paint paint, final CellRange cellRange, final SheetLayout sheetLayout) {
        // Reset first, so style, colour and stroke left by another layer do not carry into this
        // one.
        paint.reset();
        drawContent2(canvas, paint, cellRange, sheetLayout);
        resetClip();
        return true;
    }

    protected void resetClip() {
        this.clipRect.set(0, 0, 0, 0);
    }

    protected abstract void drawContent2(final Canvas canvas, final Paint paint, final CellRange cellRange, final SheetLayout sheetLayout);
}
