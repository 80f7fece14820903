/*
 * Contract for an overlay layer that draws over a sheet layout, can be offset, keeps a
 * drawing-cache bitmap and allocates buffers sized by width and height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public abstract interface CanvasLayer {

    void drawOverlay(Canvas canvas, Paint paint, SheetLayout layout);

    void setOffset(int x, int y);

    void setDrawingCacheEnabled(boolean enabled);

    Bitmap getDrawingCache();

    void createBuffers(int width, int height);

}
