/*
 * Draws the plot area's frame and then grid lines for each ChartAxis child of the plot. Each axis
 * gets major and minor lines stepping from its minimum to its maximum. computeTickEnds maps an
 * axis value to a position and spans the line across the cross axis from its minimum to its
 * maximum position. Axes at the top or bottom therefore give lines of constant first coordinate;
 * other axes give lines of constant second coordinate. Line width and color come from the gridline
 * shape properties, and fill and alpha are reset after each set.
 */
package unnamed;

/**
 * A class for drawing grid line of chart.
 * 
 */
public final class GridLinePainter extends BasePainter {

	/**
	 * Computes the two end points of a grid line at the given axis value.
	 */
	private FloatPoint[] computeTickEnds(ChartAxis axis, double value) {
		FloatPoint pt0, pt1;
		FloatPoint[] pts = new FloatPoint[2];

		// The cross axis supplies the other coordinate. For a bottom axis, value v becomes the
		// first coordinate, and the line runs between the cross axis' minimum and maximum
		// positions.
		ChartAxis cross = axis.getCrossAxis();
		float posValue, posA, posB00, posB01;
		boolean xCategory = false;

		if (axis.getOptions().axPos == EdgeSide.TOP
				|| axis.getOptions().axPos == EdgeSide.BOTTOM) {
			xCategory = true;
		}

		if (xCategory) {
			posValue = axis.valueToPosition(value);
			posA = posValue;
			posB00 = cross.valueToPosition(cross.getMinimum());
			posB01 = cross.valueToPosition(cross.getMaximum());

			pt0 = new FloatPoint(posA, posB00);
			pt1 = new FloatPoint(posA, posB01);
		} else {
			posValue = axis.valueToPosition(value);
			posA = posValue;
			posB00 = cross.valueToPosition(cross.getMinimum());
			posB01 = cross.valueToPosition(cross.getMaximum());

			pt0 = new FloatPoint(posB00, posA);
			pt1 = new FloatPoint(posB01, posA);
		}

		pts[0] = pt0;
		pts[1] = pt1;
		return pts;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param state
	 *            an instance of <code>RenderState</code>to be manipulated
	 */
	@Override
	public final void paint(RenderState state) {
		PlotArea2 plot = (PlotArea2) state.getCurrent();
		TextRenderer2 canvas = state.getCanvas();
		FloatRectangle bounds = plot.getInnerBounds();
		canvas.push();

		// A frame is drawn only when one is present. A picture fill with a source goes first,
		// under the shape.
		if (plot.isFrameMissing() == false) {
			PresetShapeType shapeType;
			shapeType = plot.getFrame().getGeometry().getShapeType();

			if (((plot.getFrame().getFill() instanceof PictureShape2))
					&& (((PictureShape2) (plot.getFrame().getFill())).getSource() != null))
				drawPicture(state, bounds,
						(PictureShape2) plot.getFrame().getFill(), 0, 0,
						new FloatRectangle(0, 0, 0, 0));
			// UNKNOW draws no shape. GEOTYPE is cast to GraphNode, and every other preset type is
			// cast to GraphEdge.
			if ((shapeType == PresetShapeType.UNKNOW)
					|| (shapeType == PresetShapeType.GEOTYPE)) {
				if (shapeType == PresetShapeType.GEOTYPE) {
					GraphNode node = (GraphNode) plot.getFrame().getGeometry();
					node.setPath(plot.getFrame().getLine());
					node.setText(plot.getFrame().getFill());
					node.setPaint(bounds);
					node.setY(plot.getFrame().getFlipHorizontal());
					node.setRotation(plot.getFrame().getFlipVertical());
					node.setRotation(plot.getFrame().getRotation());
					canvas.drawShape(node);
				}
			} else {
				GraphEdge path = (GraphEdge) plot.getFrame().getGeometry();
				path.setPath(plot.getFrame().getLine());
				path.setText(plot.getFrame().getFill());
				path.setPaint(bounds);
				path.setY(plot.getFrame().getFlipHorizontal());
				path.setRotation(plot.getFrame().getFlipVertical());
				path.setRotation(plot.getFrame().getRotation());
				canvas.drawShape(path);
			}
		}

		ChartAxis axis;
		Frame child = plot.getChildren().getFirst();

		Fill style = canvas.getFillState();
		float alpha = canvas.getAscent();

		while (child != null) {

			if (child instanceof ChartAxis) {
				axis = (ChartAxis) child;

				style = canvas.getFillState();
				alpha = canvas.getAscent();

				ChartAxis cross = axis.getCrossAxis();

				double min, max, step;

				min = axis.getMinimum();
				max = axis.getMaximum();
				// An empty range (min equal to max) draws no lines of this kind.
				if (min != max) {
					if (axis.getOptions().hasMajorGridlines == true) {
						// When the gridline properties are unset, lines use whatever fill and
						// alpha the canvas already has.
						if (!axis.getOptions().isMajorGridlinesUnset()) {
							ShapeProperties2 props = axis.getOptions()
									.getMajorGridlinesSpPr();

							if (props.getLine() != null) {
								// A nonzero line width goes to setAlpha2. The color is compared by
								// identity with Color2.transparent() before it becomes the fill.
								if (props.getLine().getWidth() != 0)
									canvas.setAlpha2(props.getLine()
											.getWidth());

								if (props.getLine().getColor() != Color2
										.transparent()) {
									canvas.setFillState(new FillShape(props.getLine().getColor()));
								}
							}
						}

						FloatPoint[] pts;

						double crossValue = cross.getCrossValue();

						step = axis.getMajorUnit();
						// Example: min 0, max 10, step 2.5 draw lines at 0, 2.5, 5, 7.5 and 10. A
						// value exactly equal to the cross value is skipped. The loop needs a
						// positive major unit to end.
						while (min <= max) {
							if (min != crossValue) {
								pts = computeTickEnds(axis, min);
								canvas.drawLine(pts[0], pts[1]);
							}
							min += step;
						}
					}

					canvas.setFillState(style);
					canvas.setAlpha2(alpha);
				}

				// Minor gridlines reread state and range separately, so the major settings never
				// carry over.
				style = canvas.getFillState();
				alpha = canvas.getAscent();

				cross = axis.getCrossAxis();

				min = axis.getMinimum();
				max = axis.getMaximum();
				if (min != max) {
					if (axis.getOptions().hasMinorGridlines == true) {
						if (!axis.getOptions().isMinorGridlinesUnset()) {
							ShapeProperties2 props = axis.getOptions()
									.getMinorGridlinesSpPr();

							if (props.getLine() != null) {
								if (props.getLine().getWidth() != 0)
									canvas.setAlpha2(props.getLine()
											.getWidth());

								if (props.getLine().getColor() != Color2
										.transparent()) {
									canvas.setFillState(new FillShape(props.getLine().getColor()));
								}
							}
						}

						FloatPoint[] pts;

						double crossValue = cross.getCrossValue();

						step = axis.getMinorUnit();
						// Same stepping as the major lines, using the minor unit, which must be
						// positive for the loop to end.
						while (min <= max) {
							if (min != crossValue) {
								pts = computeTickEnds(axis, min);
								canvas.drawLine(pts[0], pts[1]);
							}
							min += step;
						}
					}

					canvas.setFillState(style);
					canvas.setAlpha2(alpha);
				}
			}
			child = child.getNext();
		}

		canvas.restore();
	}

}
