/*
 * Draws a dashed sample line in the series style for the current SeriesSelection, followed by its
 * name. It returns before any push when the name or point is null. Each series gets a slot within
 * the parent SeriesCollection's inner bounds, chosen by its index. Top and bottom positions step
 * by max label height plus max half width; left, right and top-right step by max label width.
 * drawRotatedLabel centers the line and text in the slot, using the parent's maxHalfWidth as the
 * line length.
 */
package unnamed;

/**
 * A class for drawing the line sample and name of a series in chart.
 * 
 */
public final class RotatedTextPainter extends BasePainter {

	/**
	 * Draws a sample line of the series followed by its name.
	 */
	private static void drawRotatedLabel(TextRenderer2 canvas, float x, float y, float sh, float sw,
			SeriesSelection series) {
		SeriesCollection parent;
		parent = (SeriesCollection) series.getParent();

		TextStyle2 style = canvas.getTextStyle();
		style.setFontFamily("Arial");
		style.setSize(series.angle);

		float width = canvas.measureWidth(series.name, 0);
		float height = canvas.measureFontWidth(series.name);
		float alpha;
		Fill shape;
		alpha = canvas.getAscent();
		shape = canvas.getFillState();

		float start, end;
		// Centers line plus text within sh. With sh 100, text width 40 and maxHalfWidth 20, start
		// is y+20, end y+40, and the text begins at end.
		start = y + (sh - width - parent.maxHalfWidth) / 2;
		end = start + parent.maxHalfWidth;
		float center = x + sw / 2;

		canvas.setFillState(series.getShapeProperties());
		canvas.setAlpha2(parent.maxSpan);
		canvas.drawDashedLine(series.getPlotStyle(), new FloatPoint(start, center), new FloatPoint(
				end, center));

		// The fill and alpha are put back before the name is drawn, so the text does not use the
		// series line style.
		canvas.setFillState(shape);
		canvas.setAlpha2(alpha);

		canvas.drawText(series.name, new FloatPoint(end, x + sw - (sw - height) / 2),
				0);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param state
	 *            an instance of <code>RenderState</code>to be manipulated
	 */
	@Override
	public final void paint(RenderState state) {
		FloatRectangle bounds = new FloatRectangle();
		SeriesSelection series = (SeriesSelection) state.getCurrent();

		if (series.name == null) {
			return;
		}

		SeriesCollection parent = (SeriesCollection) series.getParent();

		if (series.getPoint() == null) {
			return;
		}

		parent.getInnerBounds(bounds, true);

		TextRenderer2 canvas = state.getCanvas();

		canvas.push();

		int x = series.seriesIndex;

		// Axis values not listed draw nothing, but the canvas is still restored.
		switch (parent.axis) {
		case BOTTOM:
		case TOP:
			float y = bounds.getTop();
			float hei = parent.maxLabelHeight + parent.maxHalfWidth;
			float z = bounds.getLeft();
			// Example: index 2 with height 30 and half width 20 gives a step of 50, placing the
			// slot 100 past the left edge.
			drawRotatedLabel(canvas, y, z + x * (hei), hei,
					parent.maxLabelWidth, series);
			break;
		case TOPRIGHT:
		case LEFT:
		case RIGHT:
			float wi = parent.maxLabelWidth;
			y = bounds.getTop();
			z = bounds.getLeft();
			float wid = bounds.getWidth();
			drawRotatedLabel(canvas, y + x * wi, z, wid, wi, series);
			break;
		}

		canvas.restore();
	}

}
