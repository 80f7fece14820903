/*
 * Draws the heading strips of a sheet: one labelled box per visible row down the left edge, one
 * per visible column along the top, and last the corner box where the two meet. All sizes come
 * from the SheetLayout passed in, and one clipRect is reused for every box. The NamedBoxDrawer is
 * built on the first call from that layout's paintStyle and kept for all later calls.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.NamedBoxDrawer;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

/**
 * Renders the row and column headings of a sheet and the corner box between them.
 */
public final class GridHeaderRenderer implements SheetRenderer2 {

	private NamedBoxDrawer labelDrawer;
	private Rect clipRect;

	public GridHeaderRenderer() {
		this.clipRect = new Rect();
		this.labelDrawer = null;
	}

	@Override
	public final boolean drawContent(Canvas canvas, Paint targetPaint, CellRange visualRange,
			SheetLayout cellCompute) {
		if (this.labelDrawer == null) {
			this.labelDrawer = new NamedBoxDrawer(cellCompute.paintStyle);
		}

		this.clipRect.setEmpty();
		SheetHost sheet = cellCompute.sheetModel;

		int headBarWidth = cellCompute.getPaddedDigitWidth();
		this.clipRect.left = 0;
		this.clipRect.right = headBarWidth;

		int logicRow = visualRange.startRow;
		int drawingPosY = cellCompute.getRowTop(logicRow);
		// Rows are walked from the range's first row until the next top passes minColumnExtent or
		// the range ends; a row of height 0 or less gets no box and adds no height. With rows 20
		// px high starting at y 30, the boxes span 30 to 50, 50 to 70 and so on.
		while (drawingPosY <= cellCompute.minColumnExtent && logicRow <= visualRange.endRow) {
			int itemHeight = cellCompute.rowHeight(logicRow);
			if (itemHeight <= 0)
				++logicRow;
			else {
				this.clipRect.top = drawingPosY;
				drawingPosY += itemHeight;
				this.clipRect.bottom = drawingPosY;

				String displayText = sheet.getFormatLabel(logicRow);
				this.labelDrawer.setLabel(displayText, true);
				this.labelDrawer.draw(canvas, targetPaint, this.clipRect);

				cellCompute.paintStyle.setBorderStroke(targetPaint);
				// The outline is one pixel wider than the label box.
				canvas.drawRect(0.0F, this.clipRect.top, headBarWidth + 1, this.clipRect.bottom,
						targetPaint);
				++logicRow;
			}
		}

		this.clipRect.left = 0;
		this.clipRect.right = headBarWidth;
		sheet = cellCompute.sheetModel;
		int headBarHeight = cellCompute.getTextHeight();
		this.clipRect.top = 0;
		this.clipRect.bottom = headBarHeight;

		int logicColumn = visualRange.startColumn;
		int lineEndX = cellCompute.getColumnLeft(logicColumn);
		// Columns follow the same rule across the top, stopping once the next left edge passes
		// minRowExtent; their labels get false where row labels get true.
		while (lineEndX <= cellCompute.minRowExtent && logicColumn <= visualRange.endColumn) {
			int itemWidth = cellCompute.columnWidth(logicColumn);
			if (itemWidth <= 0)
				++logicColumn;
			else {
				this.clipRect.left = lineEndX;
				lineEndX += itemWidth;
				this.clipRect.right = lineEndX;

				String displayText = sheet.getFormatText(logicColumn);
				this.labelDrawer.setLabel(displayText, false);
				this.labelDrawer.draw(canvas, targetPaint, this.clipRect);

				cellCompute.paintStyle.setBorderStroke(targetPaint);
				canvas.drawRect(this.clipRect.left, 0.0F, this.clipRect.right, headBarHeight + 1,
						targetPaint);
				++logicColumn;
			}
		}

		this.clipRect.top = 0;
		this.clipRect.bottom = headBarHeight;

		int aboveHeight = cellCompute.getTextHeight();
		headBarWidth = cellCompute.getPaddedDigitWidth();
		cellCompute.paintStyle.setBorderStroke(targetPaint);

		// The corner is drawn after both strips, and its blank label box is inset one pixel from
		// the top and left of the outline.
		canvas.drawRect(0.0F, 0.0F, headBarWidth + 1, aboveHeight + 1, targetPaint);
		this.clipRect.left = 1;
		this.clipRect.top = 1;
		this.clipRect.right = headBarWidth;
		this.clipRect.bottom = aboveHeight;

		this.labelDrawer.setLabel(null, false);
		this.labelDrawer.draw(canvas, targetPaint, this.clipRect);

		return true;
	}
}
