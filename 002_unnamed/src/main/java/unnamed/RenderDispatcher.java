/*
 * Paints the context's current drawing object with the renderer RendererFactory chooses for its
 * active paint, passing the clip box through unchanged; dispatch just forwards to dispatchTo.
 */
package unnamed;

/**
 * 渲染工具类 与 ElementRenderer 配合
 * 
 * 
 */
public final class RenderDispatcher {
	/**
	 * 画布管理类
	 */
	protected ViewContext renderContext = null;

	/**
	 * 调用（由使用处调用）
	 * 
	 * @param context
	 * @param clipRect
	 */
	public final void dispatch(ViewContext context,
			BoundsRect clipRect) {
		dispatchTo(context, clipRect);
	}

	public final void dispatchTo(ViewContext context,
			BoundsRect clipRect) {
		renderContext = context;
		DrawingObject object = renderContext.getDrawContext();
		Item pp = object.getActivePaint();

		ElementRenderer r = RendererFactory.create(pp);

		// The factory returns null for a paint without state, and then nothing is drawn.
		if (r != null) {
			r.render(renderContext, object, clipRect);
		}
	}
}
