/*
 * Lays out cell text in an android.text.Layout and decides how text that overflows is handled.
 * layoutText runs the base preparation, builds the layout in the indent-reduced rectangle and
 * computes the origin. It then shrinks the text, restores the indent, or widens the rectangle into
 * neighbouring columns. drawText paints the layout at that origin and clears it. The offset hooks
 * read this.cell, which the base layoutText sets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public class WrappedLayoutRenderer extends BaseTextRenderer {
	private static WrappedLayoutRenderer instance = null;
	protected Layout layout = null;

	// Width the text may overflow into the free columns on the right, capped at totalWidth
	private int extendRight(int totalWidth, int row, int column, SheetLayout superView) {
		int width = 0;
		int right;
		// Walks right while canSpillInto is false, stopping before frozenColumnCount. With
		// totalWidth 50 and free columns 30 and 30 wide, it returns 50 at the second column; if
		// the second column stops the walk, it returns 30. A walk that reaches frozenColumnCount
		// returns totalWidth.
		for (right = column + 1; right < superView.frozenColumnCount && !canSpillInto(superView.sheetModel, row, right); right++) {
			width += superView.columnWidth(right);
			if (width >= totalWidth) {
				return totalWidth;
			}
		}
		if (right != superView.frozenColumnCount) {
			totalWidth = width;
		}
		return totalWidth;
	}

	private static boolean canSpillInto(SheetHost sheet, int row, int col) {
		// True when searchCell returns anything but 3 or when a range is found at the cell. The
		// extend loops stop at the first such column.
		return sheet.searchCell(row, col, null) != 3 || sheet.getRangeAt(row, col) != null;
	}

	public static WrappedLayoutRenderer getInstance() {
		if (instance == null) {
			instance = new WrappedLayoutRenderer();
		}
		return instance;
	}

	// Width the text may overflow into the free columns on the left, capped at totalWidth
	private int extendLeft(int totalWidth, int row, int column, SheetLayout superView) {
		int width = 0;
		int left;
		// Walks leftward the same way, down to column 0. A walk that runs past column 0 returns
		// totalWidth.
		for (left = column - 1; left >= 0 && !canSpillInto(superView.sheetModel, row, left); left--) {
			width += superView.columnWidth(left);
			if (width >= totalWidth) {
				return totalWidth;
			}
		}
		if (left != -1) {
			totalWidth = width;
		}
		return totalWidth;
	}

	@Override
	protected final float computeHorizontalOffset(CellFormat format, Paint paint, float boundWidth, float layoutWidth) {
		float h = -2.0f;
		switch (format.alignMode) {
			case 1:
			case 5:
				h = format.indent + 2;
				break;
			case 2:
				if (layoutWidth > boundWidth) {
					h = (boundWidth - layoutWidth) / 2.0f;
					break;
				} else {
					h = 0.0f;
					break;
				}
			// Right alignment keeps 2 px from the edge and shifts left by any overflow and by a
			// fifth of the largest italic size. Bound 100, layout 120 and italic size 10 give -2 -
			// 20 - 2 = -24.
			case 3: {
				if (layoutWidth > boundWidth) {
					h = -2.0f + (boundWidth - layoutWidth);
				}
				float italicSize = this.cell.maxItalicSize();
				if (italicSize > 0.0f) {
					h -= 0.2f * italicSize;
				}
				break;
			}
			default:
				h = 0.0f;
				break;
		}
		return h;
	}

	@Override
	public final void drawText(Canvas canvas, Rect clipRect, CellTextLayout layout) {
		canvas.save();
		try {
			canvas.clipRect(clipRect);
			canvas.translate(this.position.x, this.position.y);
			this.layout.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		canvas.restore();
		this.layout = null;
	}

	@Override
	public final void layoutText(SheetLayout sheetLayout, CellTextLayout layout, Rect bounds, boolean drawInUIThread) {
		super.layoutText(sheetLayout, layout, bounds, drawInUIThread);
		bounds.right -= layout.format.indent;
		// A large indent could invert the rectangle; this keeps it at least one pixel wide.
		if (bounds.right < bounds.left) {
			bounds.right = bounds.left + 1;
		}
		this.layout = TextLayoutFactory.createLayout(bounds, textPaint, layout);
		computeTextPosition(layout.format, bounds, textPaint, this.layout.getWidth(), this.layout.getHeight());
		int textWidth = this.layout.getWidth();
		// Overflow in pixels; up to 2 px is tolerated with no adjustment.
		int delta = textWidth - bounds.width();
		if (layout.format.shrink && delta > 2) {
			// Shrink-to-fit scales by rectangle width over layout width. 80 over 100 gives 0.8,
			// which turns an 11 pt font into 8.8 pt, or becomes a 0.8 horizontal scale for
			// autoWrap text. The setting goes on the static textPaint.
			float r = (float) bounds.width() / this.layout.getWidth();
			if (!layout.autoWrap) {
				float size = r * layout.font.fontSize;
				textPaint.setTextSize(size);
			} else {
				textPaint.setTextScaleX(r);
			}
		} else if (delta <= 2 || layout.clipped || layout.format.isDistributed()) {
			bounds.right += layout.format.indent;
		} else {
			// The origin is already fixed, so these branches only widen the rectangle handed back.
			// Left-aligned text spills right, centred text splits the overflow with one extra
			// pixel on the right, and right-aligned text spills left.
			switch (layout.format.alignMode) {
				case 1:
					int extended = extendRight(delta, layout.column, layout.row, sheetLayout);
					bounds.right += extended;
					bounds.right += layout.format.indent + 2;
					break;
				case 2:
					int half = (int) (delta * 0.5f);
					int extended1 = extendLeft(half, layout.column, layout.row, sheetLayout);
					int extended2 = extendRight(half + 1, layout.column, layout.row, sheetLayout);
					int offset = extended1 + extended2;
					bounds.left -= extended1;
					bounds.right += extended2;
					break;
				case 3:
					int extended3 = extendLeft(delta, layout.column, layout.row, sheetLayout);
					bounds.left -= extended3;
					break;
			}
		}
	}

	@Override
	protected final float computeVerticalOffset(CellFormat format, Paint paint, float boundHeight, float layoutHeight) {
		float v = 0.0f;
		switch (format.hAlign) {
			case 1:
			case 4:
				if (boundHeight - layoutHeight > 0.0f) {
					float v2 = 0.5f * boundHeight;
					// When there is room, the block is centred, with two exceptions for
					// non-wrapping text: superscript sits a full height above the middle (floored
					// at 0), and subscript sits 0.2 of its height above it. With bound 30 and
					// layout 20, subscript gives 15 - 4 = 11. That passes the bottom limit of 10,
					// so it is raised by 2 to 9.
					if (this.cell.autoWrap) {
						v = v2 - (0.5f * layoutHeight);
					} else if (this.cell.font.superscript) {
						v = v2 - layoutHeight;
						if (v < 0.0f) {
							v = 0.0f;
						}
					} else if (this.cell.font.subscript) {
						v = v2 - (0.2f * layoutHeight);
						if (v > boundHeight - layoutHeight) {
							v -= 0.1f * layoutHeight;
						}
					} else {
						v = v2 - (0.5f * layoutHeight);
					}
				}
				break;
			case 2:
				// Bottom alignment, floored at 0 so that tall text starts at the top.
				v = boundHeight - layoutHeight;
				if (v < 0.0f) {
					v = 0.0f;
					break;
				}
				break;
		}
		return v;
	}
}
