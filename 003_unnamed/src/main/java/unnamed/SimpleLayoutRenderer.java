/*
 * Singleton painter that reuses WrappedLayoutRenderer's offset rules for rich text. prepareLayout
 * builds the layout and the origin, and draw paints it once and drops it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

public final class SimpleLayoutRenderer extends WrappedLayoutRenderer {
	private static SimpleLayoutRenderer simpleInstance = null;

	public static SimpleLayoutRenderer getSimpleInstance() {
		if (simpleInstance == null) {
			simpleInstance = new SimpleLayoutRenderer();
		}
		return simpleInstance;
	}

	public final void draw(Canvas canvas, Rect clipRect) {
		canvas.save();
		canvas.clipRect(clipRect);
		canvas.translate(this.position.x, this.position.y);
		this.layout.draw(canvas);
		canvas.restore();
		this.layout = null;
	}

	public final void prepareLayout(RichTextLayout cellText, Rect bbox, boolean layoutOnly) {
		// The inherited offset hooks read this.cell (italic size, autoWrap, sub- and superscript),
		// so it must be set before computeTextPosition.
		this.cell = cellText;
		bbox.right -= cellText.format.indent;
		this.layout = TextLayoutFactory.createLayout(bbox, textPaint, cellText);
		computeTextPosition(cellText.format, bbox, textPaint, this.layout.getWidth(), this.layout.getHeight());
	}
}
