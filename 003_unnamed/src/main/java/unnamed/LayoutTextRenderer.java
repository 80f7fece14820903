/*
 * Singleton painter that draws cell text through an android.text.Layout. prepareLayout builds the
 * layout and computes the origin, and draw paints it clipped and translated, then drops it. The
 * horizontal hook reads this.layout, so prepareLayout must run before positioning and before every
 * draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;

public final class LayoutTextRenderer extends BaseTextRenderer {
	private static LayoutTextRenderer layoutInstance = null;
	protected Layout layout = null;

	public static LayoutTextRenderer getLayoutInstance() {
		if (layoutInstance == null) {
			layoutInstance = new LayoutTextRenderer();
		}
		return layoutInstance;
	}

	@Override
	protected final float computeHorizontalOffset(CellFormat format, Paint paint, float boundWidth, float layoutWidth) {
		float h = 0.0f;
		switch (format.alignMode) {
			case 1:
			case 5:
				h = format.indent + 2;
				break;
			case 2:
				if (layoutWidth > boundWidth) {
					h = (boundWidth - layoutWidth) / 2.0f;
					break;
				}
				break;
			case 3:
				// Right alignment measures the current layout rather than the layoutWidth
				// argument, which is why the layout must exist first. The text sits 2 px in from
				// the right and shifts left by any overflow.
				float layoutWidth2 = this.layout.getWidth();
				h = -2;
				if (layoutWidth2 > boundWidth) {
					h += boundWidth - layoutWidth2;
					break;
				}
				break;
		}
		return h;
	}

	public final void prepareLayout(CellTextBase cellText, Rect bbox, boolean layoutOnly) {
		// Narrows the caller's rectangle in place by the indent before the layout is built.
		bbox.right -= cellText.format.indent;
		this.layout = TextLayoutFactory.createLayout(bbox, textPaint, cellText);
		computeTextPosition(cellText.format, bbox, textPaint, this.layout.getWidth(), this.layout.getHeight());
	}

	@Override
	protected final float computeVerticalOffset(CellFormat format, Paint paint, float boundHeight, float layoutHeight) {
		float v = 0.0f;
		switch (format.hAlign) {
			case 1:
			case 4:
				// Centres the block: boundHeight 40 and layoutHeight 20 give an offset of 10.
				v = (0.5f * boundHeight) - (0.5f * layoutHeight);
				break;
			case 2:
				v = boundHeight - layoutHeight;
				if (v < 0.0f) {
					v = 0.0f;
					break;
				}
				break;
		}
		return v;
	}

	public final void draw(Canvas canvas, Rect clipRect) {
		canvas.save();
		canvas.clipRect(clipRect);
		canvas.translate(this.position.x, this.position.y);
		this.layout.draw(canvas);
		canvas.restore();
		// Clearing the layout means each draw needs a fresh prepareLayout.
		this.layout = null;
	}
}
