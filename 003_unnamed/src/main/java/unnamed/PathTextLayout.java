/*
 * Draws rotated cell text along a straight Path at the angle in format.rotation. layoutText must
 * run first: it measures the text, picks a start point from the vertical and horizontal alignment,
 * stretches the caller's rectangle over the rotated extent and builds the path. drawText then
 * renders along that path. When wrapping is on and the rotated text is taller than the cell,
 * wrapped mode breaks the text into chunks no longer than lineWidth and moves the path sideways by
 * lineStep for each new line.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.BoringLayout;
import android.util.FloatMath;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class PathTextLayout extends BaseTextRenderer {
	private static PathTextLayout pathInstance = null;

	private float angleRadians;
	private float lineStep;
	private float lineWidth;
	private Path path;
	private boolean pathLineDrawn;
	private boolean wrapped;

	public PathTextLayout() {
		this.path = new Path();
		this.angleRadians = 0.0f;
		this.wrapped = false;
		this.lineWidth = 0.0f;
		this.lineStep = 0.0f;
		this.pathLineDrawn = false;
	}

	/**
	 * Gives the horizontal span of wrapped text: each full line adds |lineStep|, the last partial
	 * line adds its remainder times cos, and the row height adds its sin share. Example at 45
	 * degrees with width 250, lineWidth 100, lineStep 20 and row height 14: lines is 3 and the sum
	 * would be 40 + 35.4 + 9.9. Because 35.4 + 20 is below the full line span 70.7, the result
	 * becomes 20 + 70.7 + 9.9 = 100.6.
	 */
	private float measureRotatedExtent(BoringLayout.Metrics metrics) {
		float cosT = FloatMath.cos(this.angleRadians);
		float text_width = metrics.width / this.lineWidth;
		float lines = FloatMath.ceil(text_width);
		float extent = (metrics.width % this.lineWidth) * cosT;
		float extent_2 = (lines - 1.0f) * Math.abs(this.lineStep);
		float extent_3 = (metrics.descent - metrics.ascent) * FloatMath.sin(this.angleRadians);
		float result = extent_2 + extent + extent_3;
		// When the last line is short, a full line's span is used instead. lines goes from 2 to 3
		// so that (lines - 2) still counts one step.
		if (extent + this.lineStep < this.lineWidth * cosT) {
			if (lines == 2.0f) {
				lines += 1.0f;
			}
			result = (lines - 2.0f) * Math.abs(this.lineStep) + this.lineWidth * cosT + extent_3;
		}
		return result;
	}

	public static PathTextLayout getPathInstance() {
		if (pathInstance == null) {
			pathInstance = new PathTextLayout();
		}
		return pathInstance;
	}

	@Override
	public final void drawText(Canvas canvas, Rect bound, CellTextLayout layout) {
		// Only vertical text is clipped to the cell. Other angles may draw outside bound, which
		// layoutText has already widened.
		boolean mustClip = Math.abs(layout.format.rotation) == 90;
		canvas.save();
		if (mustClip) {
			canvas.clipRect(bound);
		}
		if (!this.wrapped) {
			canvas.drawTextOnPath(layout.text, this.path, 0.0f, 0.0f, textPaint);
		} else {
			float length = 0.0f;
			int from = 0;
			String text = layout.text;
			// Adds up per-character widths. When the running length passes lineWidth, the chunk
			// before the current character is drawn and the loop steps back so that character
			// starts the next line. A single character wider than lineWidth is drawn on its own.
			for (int i = 0; i < text.length(); i++) {
				float w = textPaint.measureText(text, i, i + 1);
				length += w;
				if (length > this.lineWidth) {
					if (i - from > 0) {
						canvas.drawTextOnPath(text.substring(from, i), this.path, 0.0f, 0.0f, textPaint);
						from = i;
						i--;
						length = 0.0f;
					} else {
						canvas.drawTextOnPath(text.substring(i, i + 1), this.path, 0.0f, 0.0f, textPaint);
						from = i + 1;
						length = 0.0f;
					}
					// Shifts the path itself, so after drawText the path no longer starts where
					// layoutText put it.
					this.path.offset(this.lineStep, 0.0f);
				}
			}
			if (layout.format.rotation > 0) {
				canvas.drawTextOnPath(text.substring(from), this.path, 0.0f, 0.0f, textPaint);
			} else {
				// For zero or negative rotation, the last chunk is pushed along the line direction
				// by the unused length, so it ends where a full line would end.
				float remain = this.lineWidth - length;
				float x = FloatMath.cos(this.angleRadians) * remain;
				float y = FloatMath.sin(this.angleRadians) * remain;
				this.path.offset(x, y);
				canvas.drawTextOnPath(text.substring(from), this.path, 0.0f, 0.0f, textPaint);
			}
		}
		canvas.restore();
	}

	@Override
	public final void layoutText(SheetLayout sheetLayout, CellTextLayout layout, Rect bound, boolean autoHeight) {
		this.path.reset();
		this.wrapped = false;
		this.pathLineDrawn = false;
		short rotation = layout.format.rotation;
		// The sign of the rotation is dropped here; later steps read format.rotation to choose
		// between up and down.
		double a = (double) (rotation > 0 ? rotation : -rotation);
		this.angleRadians = (float) Math.toRadians(a);
		TextMeasureUtil.applyStyle(layout.font, textPaint);
		BoringLayout.Metrics metrics = new BoringLayout.Metrics();
		TextMeasureUtil.measureLayoutMetrics(layout.text, metrics, layout.font, layout.runs);
		CellFormat format = layout.format;
		Paint paint = textPaint;
		this.position.set(bound.left, bound.top);
		float y = this.position.y;
		int boundHeight = bound.height();
		short rotation2 = format.rotation;
		int rowHeight = metrics.descent - metrics.ascent;
		float sina = FloatMath.sin(this.angleRadians);
		float cosa = FloatMath.cos(this.angleRadians);
		// Gives the vertical span of the rotated single line: width 100 and row height 20 at 30
		// degrees give 50 + 17.3 = 67.3.
		float layoutTotalHeight = (metrics.width * sina) + (rowHeight * cosa);
		float offset = 0.0f;
		if (format.wrapped && layoutTotalHeight > boundHeight) {
			// Text does not fit the cell height: it is broken into several slanted lines
			this.wrapped = true;
			float preset = rotation2 > 0 ? boundHeight : rowHeight * cosa;
			// Gives the slanted length that still fits the cell height, floored at one row height.
			// Height 100, row height 20 and 30 degrees give (100 - 17.3) / 0.5 = 165.4. lineStep
			// is then 20 / 0.5 = 40, negative for negative rotation.
			this.lineWidth = (boundHeight - (rowHeight * cosa)) / sina;
			if (this.lineWidth < rowHeight) {
				this.lineWidth = rowHeight;
			}
			this.lineStep = ((rotation2 < 0 ? -1.0f : 1.0f) * rowHeight) / sina;
			offset = preset;
		} else {
			// Without wrapping, the start y follows the vertical alignment: 0 and 3 top, 1 and 4
			// centre, 2 bottom. Positive rotation starts lower because the text climbs from its
			// start point.
			switch (format.hAlign) {
				case 0:
				case 3:
					offset = rotation2 > 0 ? rowHeight * cosa + metrics.width * sina : rowHeight * cosa;
					break;
				case 1:
				case 4:
					float h = (boundHeight - layoutTotalHeight) * 0.5f;
					offset = rotation2 > 0 ? boundHeight - h : (rowHeight * cosa) + h;
					break;
				case 2:
					offset = rotation2 < 0 ? boundHeight - (metrics.width * sina) : rotation2 == 90 ? boundHeight : boundHeight - (rowHeight * sina);
					break;
			}
		}
		this.position.y = y + offset;
		float x = this.position.x;
		boundHeight = bound.height();
		int boundWidth = bound.width();
		rotation2 = format.rotation;
		rowHeight = metrics.descent - metrics.ascent;
		offset = 0.0f;
		sina = FloatMath.sin(this.angleRadians);
		cosa = FloatMath.cos(this.angleRadians);
		// Picks the horizontal start by alignMode: 1 and 5 left, 2, 6 and 7 centre, 3 right. Any
		// other value starts at the left edge with left text alignment.
		switch (format.alignMode) {
			case 1:
			case 5:
				offset = rotation2 == 90 ? rowHeight : rotation2 == -90 ? metrics.bottom : rowHeight * FloatMath.sin(this.angleRadians);
				break;
			case 2:
			case 6:
			case 7:
				offset = boundWidth * 0.5f + metrics.bottom;
				if (rotation2 != 90 && rotation2 != -90) {
					offset = (boundWidth - (metrics.width * cosa)) * 0.5f;
				}
				break;
			case 3:
				if (rotation2 == 90) {
					offset = boundWidth - metrics.bottom;
				} else if (rotation2 == -90) {
					offset = metrics.top + boundWidth;
				} else if (this.wrapped) {
					// Right-aligned wrapped text builds its first line here so that it ends at the
					// right edge. pathLineDrawn then stops the generic path below from replacing
					// it.
					offset = boundWidth - measureRotatedExtent(metrics);
					this.position.x = x + boundWidth - (this.lineWidth * cosa);
					this.path.moveTo(this.position.x, this.position.y);
					this.path.rLineTo(this.lineWidth * cosa, (rotation2 > 0 ? -1.0f : 1.0f) * (this.lineWidth * sina));
					this.pathLineDrawn = true;
				} else {
					offset = boundWidth - (metrics.width * cosa) - (rowHeight * sina);
				}
				break;
			default:
				textPaint.setTextAlign(Paint.Align.LEFT);
				break;
		}
		this.position.x = offset + x;
		int origW = bound.width();
		// The rectangle only grows. left moves to the start if that is further left, and right
		// covers the rotated width unless the old right edge already reaches past it.
		int start = this.position.x > bound.left ? bound.left : (int) this.position.x;
		bound.left = start;
		if (this.wrapped) {
			bound.right = start + ((int) measureRotatedExtent(metrics));
		} else {
			int width = metrics.bottom + ((int) FloatMath.ceil(metrics.width * FloatMath.cos(this.angleRadians)));
			if (start + width <= bound.right) {
				width = bound.right - start;
			}
			bound.right = start + width;
		}
		if (!this.pathLineDrawn) {
			short rotation3 = layout.format.rotation;
			float sx = this.position.x;
			float sy = this.position.y;
			float ex = sx;
			float ey = sy;
			// Vertical text runs from the start to the top (90) or the bottom (-90) of the
			// rectangle. Other angles use a line of the text width, or lineWidth when wrapped,
			// going up for positive rotation because screen y grows downward.
			if (rotation3 == 90) {
				ey = bound.top;
			} else if (rotation3 == -90) {
				ey = bound.bottom;
			} else {
				float sina2 = FloatMath.sin(this.angleRadians);
				float cosa2 = FloatMath.cos(this.angleRadians);
				float len = this.wrapped ? this.lineWidth : metrics.width;
				ex = sx + (cosa2 * len);
				ey = sy + (((rotation3 > 0 ? -1.0f : 1.0f) * len) * sina2);
			}
			this.path.moveTo(sx, sy);
			this.path.lineTo(ex, ey);
		}
	}
}
