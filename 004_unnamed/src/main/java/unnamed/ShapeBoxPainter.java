/*
 * Draws the frame of the current SeriesCollection within its inner bounds. A picture fill with a
 * source is drawn first; after it, a GEOTYPE geometry is drawn as a GraphNode, or any non-UNKNOW
 * preset as a GraphEdge. Line, fill, bounds, flips and rotation from the frame are set on the
 * geometry before drawShape. A missing frame draws nothing, and the push and restore happen only
 * when there is one.
 */
package unnamed;

/**
 * A class for drawing border and fill area of chart.
 * 
 */
public final class ShapeBoxPainter extends BasePainter {

	/**
	 * {@inheritDoc}
	 * 
	 * @param state
	 *            an instance of <code>RenderState</code>to be manipulated
	 */
	@Override
	public final void paint(RenderState state) {

		FloatRectangle bounds = new FloatRectangle();
		SeriesCollection source = (SeriesCollection) state.getCurrent();

		source.getInnerBounds(bounds, true);

		TextRenderer2 canvas = state.getCanvas();

		if (source.isFrameMissing() == false) {
			canvas.push();

			PresetShapeType shapeType;
			shapeType = source.getFrame().getGeometry().getShapeType();

			// The picture is drawn with zero offsets and an empty crop rectangle, beneath the
			// shape outline.
			if (((source.getFrame().getFill() instanceof PictureShape2))
					&& (((PictureShape2) (source.getFrame().getFill()))
							.getSource() != null))
				drawPicture(state, bounds,
						(PictureShape2) source.getFrame().getFill(), 0, 0,
						new FloatRectangle(0, 0, 0, 0));
			// UNKNOW draws no shape, so only the picture, if any, appears.
			if ((shapeType == PresetShapeType.UNKNOW)
					|| (shapeType == PresetShapeType.GEOTYPE)) {
				if (shapeType == PresetShapeType.GEOTYPE) {
					GraphNode node = (GraphNode) source.getFrame().getGeometry();
					node.setPath(source.getFrame().getLine());
					node.setText(source.getFrame().getFill());
					node.setPaint(bounds);
					node.setY(source.getFrame().getFlipHorizontal());
					node.setRotation(source.getFrame().getFlipVertical());
					node.setX(source.getFrame().getRotation());
					canvas.drawShape(node);
				}
			} else {
				GraphEdge path = (GraphEdge) source.getFrame().getGeometry();
				path.setPath(source.getFrame().getLine());
				path.setText(source.getFrame().getFill());
				path.setPaint(bounds);
				path.setY(source.getFrame().getFlipHorizontal());
				path.setRotation(source.getFrame().getFlipVertical());
				path.setX(source.getFrame().getRotation());
				canvas.drawShape(path);
			}

			canvas.restore();
		}

	}

}
