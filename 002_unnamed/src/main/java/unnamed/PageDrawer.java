/*
 * Renders one laid-out page onto an Android Canvas with print-style view settings. The ViewContext
 * is built in one of two ways: by copying the cursor, painter, page state, page view and document
 * of an existing context, or from a DocumentState's session, layout and view. drawPage then points
 * the painter and cursor at the target canvas and hands the page to a ThumbnailRenderer.
 */
package unnamed;

import android.graphics.Canvas;

public final class PageDrawer {

	ViewContext renderer;
	DocumentState state;

	public PageDrawer(ViewContext context) {
		UnitConverter4.initialize();
		this.renderer = new ViewContext();
		this.renderer.setCursor(context.getCursor());
		this.renderer.setPainter(context.getPainter());
		this.renderer.setPageState(context.getPageState());
		this.renderer.setViewSettings(createDefaultOptions());
		this.renderer.setPageView(context.getPageView());
		this.renderer.setDocument(context.getDocument());

		FillRenderer.pictureScale = 1.0f;
	}

	public PageDrawer(DocumentState layoutState) {
		this.state = layoutState;
		UnitConverter4.initialize();
		this.renderer = new ViewContext();
		Container mainDoc = this.state.session.getMainStory().getBaseLayout();
		this.renderer.setCursor(new CanvasRenderer(mainDoc.getStyle()));
		this.renderer.setPainter(new CanvasDrawer(this.state.layout, this.state.view));
		this.renderer.setPageView(this.state.view);
		this.renderer.setDocument(mainDoc);
		PageViewController pageState = new PageViewController(this.state.session, this.state.view, this.state.layout);
		// The new controller's page cache is cleared before any drawing.
		pageState.getPageCache().clear();
		// Page state is set before createDefaultOptions, because that method reads the renderer's
		// page state to sync color ranges.
		this.renderer.setPageState(pageState);
		this.renderer.setViewSettings(createDefaultOptions());

		FillRenderer.pictureScale = 1.0f;
	}

	/**
	 * Hides cursor, selection, comments, markup, spelling and markers, and turns on printing mode
	 * with background drawing.
	 */
	private ViewSettings2 createDefaultOptions() {
		ViewSettings2 options = new ViewSettings2();
		options.showCursor = false;
		options.showSelection = false;
		options.showComments = false;
		options.showMarkup = false;
		options.spellCheckEnabled = false;
		options.showMarkers = false;
		options.isPrinting = true;
		options.drawBackground = true;
		CanvasRenderer2.syncColorRanges(this.renderer.getPageState(), options);
		return options;
	}

	public void drawPage(LayoutContainer pageItem, Canvas canvas, int printItem) {
		this.renderer.getPainter().setCanvas(canvas);
		((CanvasRenderer) this.renderer.getCursor()).attachCanvas(canvas);
		WriterDocumentRenderer adDevice = new WriterDocumentRenderer(this.renderer);
		ThumbnailRenderer thumbnailRenderer = new ThumbnailRenderer(adDevice);
		thumbnailRenderer.renderThumbnail(canvas, pageItem, printItem);
	}
}
