/*
 * Base for the interactive view layers: it holds the owning layer set and a visible flag that
 * starts true. Its defaults draw nothing and claim no hit, both returning false, so a subclass
 * takes part only by overriding them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public abstract class SheetLayer extends GestureAdapter {
    protected Rect clipRect = new Rect();
    protected boolean visible;
    protected SheetViewLayers owner;

    public SheetLayer(SheetViewLayers owner) {
        this.visible = true;
        this.owner = owner;
    }

    @Override
    public boolean drawContent(Canvas canvas, Paint paint, CellRange range, SheetLayout layout) {
        return false;
    }

    public boolean hitTest(ViewPanes.Pane pane, int x, int y, CellLayoutState state) {
        return false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
