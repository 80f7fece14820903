package unnamed;

/**
 * A class for drawing the line, labels and ticks of a category axis of chart.
 * 
 */
public final class AxisLabelPainter extends BasePainter {

	@Override
	public final void paint(RenderState state) {

		FloatRectangle bounds = new FloatRectangle();
		String string;
		ValueAxis axis = (ValueAxis) state.getCurrent();

		SeriesRef series = axis.getScale();
		// An axis without a scale draws nothing, not even its line.
		if (series == null)
			return;

		axis.getInnerBounds(bounds, true);

		TextRenderer2 canvas = state.getCanvas();

		Fill style = canvas.getFillState();
		float alpha = canvas.getAscent();

		canvas.push();
		canvas.setFillState(new FillShape(Color2.defaultColor()));
		FloatPoint[] pts = axis.getTickPoints();
		canvas.drawLine(pts[0], pts[1]);

		int size = series.ptCount;

		float height = 0;
		float width = 0;

		TextStyle2 f = canvas.getTextStyle();
		f.setFontFamily("Arial");
		f.setSize(1800.0F);
		canvas.setTextStyle(f);

		// The width of a single space at this font is used as the label height.
		height = canvas.measureFontWidth(" ");

		// Labels go at every skip-th point using the minor tick count; a count below 1 labels
		// every point.
		int skip = Math.max(1, axis.getMinorTickCount());

		if (axis.getOptions().tickLblPos != LabelPosition2.NONE) {
			for (int i = 0; i < size; i += skip) {
				string = series.points.get(i);

				width = canvas.measureWidth(string, 0);
				canvas.drawText(string, axis.getLabelPoint(i, width, height), 0);
			}
		}

		skip = axis.getMajorTickCount();

		FloatPoint[] temp;

		// Inclusive bound: size points have size+1 boundaries, so 4 points with a step of 1 draw
		// ticks 0..4.
		for (int i = 0; i <= size; i += skip) {
			temp = axis.getLabelPoints(i);
			canvas.drawLine(temp[0], temp[1]);
		}

		canvas.setFillState(style);
		canvas.setAlpha2(alpha);

		canvas.restore();

	}

}
