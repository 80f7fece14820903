/*
 * Base for the cell text painters: layoutText prepares the cell text and rectangle,
 * computeTextPosition turns the rectangle into a drawing origin through two offset hooks that
 * subclasses override, and drawText paints. The TextPaint is static, so every subclass and
 * instance measures and draws with the same paint object. The position point is reused and
 * overwritten by each layout.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public abstract class BaseTextRenderer implements CellPainter {
	protected static TextPaint textPaint = new TextPaint();
	protected CellTextBase cell;
	protected PointF position = new PointF();

	protected float computeHorizontalOffset(CellFormat format, Paint paint, float boundWidth, float layoutWidth) {
		return 0.0f;
	}

	/**
	 * Returns the shared position field itself, so a later call overwrites any point a caller
	 * kept.
	 */
	protected final PointF computeTextPosition(CellFormat format, Rect bbox, TextPaint paint, float layoutWidth, float layoutHeight) {
		this.position.set(bbox.left, bbox.top);
		this.position.x += computeHorizontalOffset(format, paint, bbox.width(), layoutWidth);
		this.position.y += computeVerticalOffset(format, paint, bbox.height(), layoutHeight);
		return this.position;
	}

	@Override
	public void drawText(Canvas canvas, Rect clipRect, CellTextLayout cellText) {
	}

	@Override
	public void layoutText(SheetLayout sheetLayout, CellTextLayout cellText, Rect bbox, boolean isMergingExtra) {
		this.cell = cellText;
		// Widens the caller's rectangle on the right by mergedExtraHeight, changing it in place.
		bbox.right += cellText.mergedExtraHeight;
		if (cellText.format.isDistributed()) {
			// Repeat the text until it fills the cell width
			int boundWidth = bbox.width();
			TextRun3 style = cellText.font;
			int textWidth = TextMeasureUtil.measureTextWidth(cellText.text, style.fontName, style.fontSize, style.bold, style.italic);
			// With textWidth 30 and boundWidth 100: 60 < 100, the loop appends twice (total 90,
			// then 120) and the text becomes three copies. Text at least half the width is left
			// unchanged.
			if (2 * textWidth < boundWidth) {
				StringBuffer sb = new StringBuffer(cellText.text);
				int total = 2 * textWidth;
				do {
					sb = sb.append(cellText.text);
					total += textWidth;
				} while (total <= boundWidth);
				cellText.text = sb.toString();
			}
		}
	}

	protected float computeVerticalOffset(CellFormat format, Paint paint, float boundHeight, float layoutHeight) {
		return 0.0f;
	}
}
