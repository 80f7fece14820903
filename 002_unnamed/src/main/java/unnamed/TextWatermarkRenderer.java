/*
 * Draws a text watermark. The lines come from the action style, and the colour from the fill, a
 * gradient's first stop or a fixed default, always forced opaque. Each line is centred, filled,
 * then outlined in black. The text block is measured at the style's size plus padding, and the
 * canvas is scaled so the block fills the shape bounds. The two Paint objects are static and
 * created lazily, so every instance shares them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * 文本水印渲染类
 * 
 * 
 */
public class TextWatermarkRenderer extends ShapeRenderer2 {
	// 水印文字的填充画笔和描边画笔
	static Paint textPaint, strokePaint;

	public TextWatermarkRenderer() {
	}

	@Override
	protected final void drawContent() {
		if (textPaint == null) {
			textPaint = new Paint();
		}
		if (strokePaint == null) {
			strokePaint = new Paint();
		}
		RectF rectf = AndroidGeometry.toRectF(getBounds());

		DrawingTarget canvas = renderContext.getCursor();
		LineFormat back = new LineFormat(0, 1.0f);

		canvas.applyLine(back);
		canvas.clipRect(rectf);
		canvas.flush();

		Item paint = element.getActivePaint();
		int color = 0xFFD064BE;

		TextStyle parts = paint.getAction();

		assert parts != null;

		if (parts != null) {
			ShapeStyle2 fillr = paint.getFill();
			if (fillr != null) {
				if (!(fillr instanceof GradientFill)) {
					color = fillr.getColor();
				} else { // fillr instanceof GradientFill
					ColorStops stops = ((GradientFill) fillr)
							.getStops();

					if (stops != null && stops.size() > 0) {
						ColorStop s = stops.getStop(0);// first color

						color = s != null ? s.getColor() : 0xFFD064BE;
					}
				}
			}
			// Alpha is forced to full so a transparent fill colour still shows.
			color |= 0xFF000000;
			String text = parts.getLatinTypeface();

			if (text != null) {
				// Text without CRLF gives one line; text made only of CRLF sequences splits to an
				// empty array and draws nothing.
				String[] texts = text.split("\r\n");

				if (texts.length != 0) {
					int lines = texts.length;
					assert parts != null;

					String face = parts.getComplexTypeface();

					if (face == null) {
						face = "宋体";
					}

					int ps = 0;

					// The style flags add up: bold 1 plus italic 2 gives BOLD_ITALIC 3.
					ps = parts.getBold() ? Typeface.BOLD : Typeface.NORMAL;
					ps = ps
							+= parts.getItalic() ? Typeface.ITALIC
									: Typeface.NORMAL;

					Typeface font = Typeface.create(face, ps);

					textPaint.setTypeface(font);
					textPaint.setColor(color);
					textPaint.setTextSize(parts.getSize());

					strokePaint.setTypeface(font);
					strokePaint.setTextSize(parts.getSize());
					strokePaint.setStrokeWidth(parts.getSize() / 50.0f);
					strokePaint.setColor(Color.BLACK);
					strokePaint.setStyle(Paint.Style.STROKE);

					Canvas c = renderContext.getPainter().getCanvas();

					c.save();
					c.clipRect(rectf);

					parts.getComplexTypeface();
					Paint.FontMetrics frontMetrics = textPaint.getFontMetrics(), metrics = frontMetrics;
					// Line height times the line count, plus leading between lines, plus 10
					// padding; e.g. 3 lines of height 20 with leading 2 give 60+4+10 = 74.
					float height = (frontMetrics.bottom - frontMetrics.top)
							* lines
							+ (lines - 1) * frontMetrics.leading + 10;
					float width = 0;
					Rect r = new Rect();

					for (int i = 0; i < lines; i++) {
						textPaint.getTextBounds(texts[i], 0,
								texts[i].length(), r);
						width = Math.max(width, r.width());
					}

					// Gives 5 units of padding on each side, matching the 5 used above the first
					// baseline.
					width = width + 10;

					c.translate(rectf.left, rectf.top);
					// Maps the padded block onto the bounds, stretching the text unevenly when the
					// aspect ratios differ; e.g. bounds 200 wide over a block width of 100 doubles
					// x.
					c.scale(rectf.width() / width, rectf.height() / height);

					for (int i = 0; i < lines; i++) {
						textPaint.getTextBounds(texts[i], 0,
								texts[i].length(), r);

						// Centres each line horizontally; the baseline of line i is 5 + |top| + i
						// times (line height + leading).
						float xr = (width - r.width()) / 2;
						float contentHeight = 5
								+ Math.abs(metrics.top)
								+ i
								* (metrics.bottom - metrics.top + metrics.leading);

						c.drawText(texts[i], xr, contentHeight, textPaint);
						// The outline is drawn after the fill so the black stroke, one fiftieth of
						// the text size wide, sits on top.
						c.drawText(texts[i], xr, contentHeight, strokePaint);
					}

					c.restore();
				}
			}
		}
	}
}
