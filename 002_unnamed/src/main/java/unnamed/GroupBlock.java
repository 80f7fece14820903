/*
 * Paints a group's child objects in the group's own coordinate space. The canvas is shifted to the
 * group's top-left and the clip box is shifted to match. Each child whose bounds meet the clip is
 * drawn by the renderer RendererFactory picks for its paint.
 */
package unnamed;

/**
 * 基于绘图对象的渲染实现，有可能是复杂对象组合而成
 * 
 */
public final class GroupBlock extends ShapeRenderer2 {

	public GroupBlock() {

	}

	// 将所有对象画在自己的的子区域
	@Override
	protected final void drawContent() {
		if (element.getChildren().isEmpty()) {
			return;
		}

		DrawingTarget canvas = renderContext.getCursor();
		canvas.save();
		BoundsRect rect = getBounds();
		canvas.getCanvas().translate(rect.left, rect.top);

		if (clipRect != null) {
			clipRect = new BoundsRect(clipRect);
			clipRect.offset(-rect.left, -rect.top);
		}

		// After a flip or rotation the clip box no longer matches child coordinates, so clipping
		// is dropped and every child is drawn.
		if (transformed)
			clipRect = null;

		CircularList.Cursor2<DrawingObject> items = element.getChildren().iterator();

		for (DrawingObject elem; !items.isEnd();) {
			elem = (DrawingObject) items.next();
			MutableRect cb = new MutableRect();
			elem.copyBoundsTo(cb);

			if (clipRect == null || BoundsRect.intersects(cb, clipRect)) {
				Item p = elem.getActivePaint();
				ElementRenderer r = RendererFactory.create(p);

				if (r != null) {
					r.render(renderContext, elem, null);
				}
			}
		}

		// Balances the save made before the translate.
		renderContext.getCursor().restore();
	}
}
