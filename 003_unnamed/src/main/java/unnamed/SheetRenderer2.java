/*
 * Contract for drawing a cell range onto a canvas with a sheet layout, returning a boolean result.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public interface SheetRenderer2 {

    boolean drawContent(Canvas canvas, Paint paint, CellRange bounds, SheetLayout layout);
}
