/*
 * Caches the view's settings, drawing context, that context's path renderer and page layout once
 * at construction so subclasses can use them as fields; the two getters instead re-read painter
 * and overlay from the drawing context on each call.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public class RenderBase {
	protected ViewContext                view;
	protected ViewSettings2                  viewState;
	protected CanvasDrawer    drawContext;
	protected CanvasPainter        painter;
	protected LayoutConfig                   editorView;

	public RenderBase(ViewContext view) {
		this.view = view;
		viewState = view.getViewSettings();
		drawContext = view.getPainter();
		painter = drawContext.getPathRenderer();
		editorView = view.getPageView();
	}

	public final CanvasPainter getPainter() {
		return drawContext.getPathRenderer();
	}

	public final CanvasDrawer.Overlay getTextCache() {
		return drawContext.getOverlay();
	}
}
