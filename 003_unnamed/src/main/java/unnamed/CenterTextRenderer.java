/*
 * Draws one fixed text string in black at size 14, centred on the midpoint of the chart layout's
 * body rectangle, and leaves these paint settings changed after the call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class CenterTextRenderer extends SeriesLabelRenderer {

	@Override
	public final void draw(Canvas canvas, Paint paint, Chart chart, Section group)
	{
		paint.setColor(Color.BLACK);
		paint.setTextSize(14.0f);
		paint.setTextAlign(Paint.Align.CENTER);
		
		PanelLayout metrics = chart.getLayout();
		RectBounds clientRect = metrics.bodyRect;
		
		String value = EditConstants.strKeyA;
		float xPoint = .5f * (clientRect.left + clientRect.right);
		// With Paint.Align.CENTER, xPoint is the text's horizontal centre, but yPoint is the text
		// baseline.
		float yPoint = 0.5f * (clientRect.bottom + clientRect.top);
		
		canvas.drawText(value, xPoint, yPoint, paint);
	}

}
