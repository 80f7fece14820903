/*
 * Fills one rectangle per data point of the current series, taking each bar's bounds from the
 * parent BarChartBase according to its bar layout. Standard and clustered layouts use raw values.
 * Stacked layouts use cumulative values, starting each bar at the previous series' cumulative
 * value. Percent-stacked divides by the last series' totals. The canvas fill and alpha are saved
 * and put back, inside a push and restore pair.
 */
package unnamed;

/**
 * A class for drawing data of bar series in chart.
 * 
 */
public final class BarSeriesPainter extends BasePainter {

	/**
	 * {@inheritDoc}
	 * 
	 * @param state
	 *            an instance of <code>RenderState</code>to be manipulated
	 */
	@Override
	public final void paint(RenderState state) {
		TextRenderer2 canvas = state.getCanvas();
		canvas.push();

		FloatRectangle bounds = new FloatRectangle();
		Gridlines series = (Gridlines) state.getCurrent();
		series.getInnerBounds(bounds, true);

		BarChartBase parent = (BarChartBase) series.getParent();
		parent.getBarWidth();
		double value;
		parent.getBarSpan();

		FloatRectangle whole = new FloatRectangle();
		series.getParent().measureInto(whole);

		// The series index picks this series' slot within each category.
		int x = series.getProperties().idx;
		float alpha = canvas.getAscent();
		Fill style = canvas.getFillState();
		series.getValues();
		int size = series.getDataSize();

		switch (parent.barLayout) {

		case STANDARD:
		case CLUSTERED:
			FloatRectangle seg;
			for (int idx = 0; idx < size; idx++) {
				value = Double.valueOf(series.getValue(idx)).doubleValue();
				seg = parent.getBarBoundsAt(x, idx, value);
				canvas.setFillState(new FillShape(Color2.defaultColor()));
				canvas.setStrokeState(series.getSeriesColor());
				canvas.fillPath(seg);
			}
			break;
		case STACKED:
			// A zero overlap is written back as 100 on the shared parent, so later series and
			// later paints see 100.
			if (parent.overlap == 0)
				parent.overlap = 100;
			double start;
			for (int idx = 0; idx < size; idx++) {
				value = Double.valueOf(series.getStackedValue(idx)).doubleValue();
				// The first series has no previous one and is drawn from the base. Later ones span
				// from the previous cumulative value to their own; for example, 3 to 5.
				if (series.getPrevious() == null) {
					seg = parent.getBarBoundsAt(x, idx, value);
				} else {
					start = Double.valueOf(((Gridlines) series.getPrevious())
							.getStackedValue(idx)).doubleValue();
					seg = parent.getBarBounds(x, idx, start, value);
				}
				canvas.setFillState(new FillShape(Color2.defaultColor()));
				canvas.setStrokeState(series.getSeriesColor());
				canvas.fillPath(seg);
			}
			break;
		case PERCENTSTACKED:
			if (parent.overlap == 0)
				parent.overlap = 100;

			// the last series holds the stacked totals
			Gridlines rss = (Gridlines) series.getParent().getChildren().getLast();
			double base;
			// Example: a total of 10, previous 3 and own 5 give a bar from 0.3 to 0.5. A total of
			// 0 makes the Java double division yield infinity or NaN.
			for (int idx = 0; idx < size; idx++) {
				base = Double.valueOf(rss.getStackedValue(idx)).doubleValue();
				value = Double.valueOf(series.getStackedValue(idx)).doubleValue();
				if (series.getPrevious() == null) {
					seg = parent.getBarBoundsAt(x, idx, value / base);
				} else {
					start = Double.valueOf(((Gridlines) series.getPrevious())
							.getStackedValue(idx)).doubleValue();
					seg = parent.getBarBounds(x, idx, start / base, value / base);
				}
				canvas.setFillState(new FillShape(Color2.defaultColor()));
				canvas.setStrokeState(series.getSeriesColor());
				canvas.fillPath(seg);
			}
			break;
		}

		// The fill and alpha captured before drawing are put back, so per-bar fills do not leak to
		// later painters.
		canvas.setFillState(style);
		canvas.setAlpha2(alpha);

		canvas.restore();

	}

}
