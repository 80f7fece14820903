/*
 * Renders a text editor's laid-out document onto Android canvases and bitmaps: the visible screen
 * area, a zoomed region, a whole-page snapshot, a single page, a page's background node, one
 * floating drawing object and word art. Each drawing path starts with prepare and ends with
 * releaseDocument. prepare locks the document, rebuilds the shared ViewSettings2 from the editor's
 * selection, focus, view mode, comments and spell-check state, and points the painter and cursor
 * at the target canvas. renderArea then walks the layout's pages and hands the ones in range to a
 * lazily built WriterDocumentRenderer, while drawPageWhenReady polls under the lock until the
 * requested page can be drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.writer.view.LayoutConfig;
import cn.norvavio.moffice.writer.view.SpellCheckView;
import cn.norvavio.moffice.writer.view.TextEditor;
import cn.norvavio.moffice.writer.view.balloon.BalloonCommentManager;

public final class CanvasRenderer2 {
	/**
	 * Public, non-final statics set once in the static block, so any code can reassign them. In
	 * this class BORDER_COLOR is the fill passed when painting page background nodes and
	 * OVERLAY_ALPHA is the opacity of the page separator line; the other constants are not read
	 * here.
	 */
	public static int PLACEHOLDER_COLOR;

	public static float HALF_SCALE;
	public static int BLUE_COLOR;
	public static float OVERLAY_ALPHA;
	public static int RED_COLOR;
	public static float DIM_ALPHA;
	public static int BORDER_COLOR;

	public static float UNIT_SCALE;
	public static float MAX_SCALE;
	public static int ORANGE_COLOR;

	static {
		PLACEHOLDER_COLOR = 4092092;
		HALF_SCALE = 0.5F;
		BLUE_COLOR = -16776961;
		OVERLAY_ALPHA = 0.5F;
		RED_COLOR = -65536;
		DIM_ALPHA = 0.6F;
		BORDER_COLOR = -1710619;
		UNIT_SCALE = 1.0F;
		MAX_SCALE = 3.0F;
		ORANGE_COLOR = 16755370;
	}

	/**
	 * Collaborators shared by every render call. The constructor sets all of them except
	 * documentRenderer and wordArtPainter, which start null and are built on first use.
	 */
	ViewSettings2 viewSettings;
	TextEditor editor;
	ViewContext viewContext;
	CanvasDrawer canvasDrawer;
	PageViewController pageController;
	WriterDocumentRenderer documentRenderer;
	WordArtPainter wordArtPainter;

	/**
	 * Wires a ViewContext around the editor's main story base layout. It holds a CanvasRenderer
	 * cursor built from that layout's style, the CanvasDrawer over the layout manager and
	 * viewport, the shared settings, the layout engine as page state, and the handler that later
	 * receives out-of-memory messages from renderToNewBitmap.
	 */
	private CanvasRenderer2(TextEditor editor, Handler handler) {
		this.editor = editor;
		pageController = editor.getLayoutEngine();
		viewSettings = new ViewSettings2();
		canvasDrawer = new CanvasDrawer(
				pageController.getLayoutManager(),
				pageController.getViewport());
		Container document = this.editor.getDocument().getMainStory()
				.getBaseLayout();
		viewContext = new ViewContext();
		CanvasRenderer cursor = new CanvasRenderer(document.getStyle());
		viewContext.setCursor(cursor);
		viewContext.setPainter(canvasDrawer);
		viewContext.setViewSettings(viewSettings);
		viewContext.setDocument(document);
		viewContext.setPageState(editor.getLayoutEngine());
		viewContext.handler = handler;
		SeriesColors.reset();
	}

	public static CanvasRenderer2 create(TextEditor editor, Handler handler) {
		return new CanvasRenderer2(editor, handler);
	}

	/**
	 * Synchronized with drawWordArt. Disposes the instance returned by BitmapCache.getInstance()
	 * and, when the view context holds an editor layout, that layout too.
	 */
	public final synchronized void dispose() {
		BitmapCache.getInstance().dispose();
		PictureProducer layout = viewContext.getEditorLayout();
		if (layout != null) {
			layout.dispose();
		}
	}

	/**
	 * Copies the page cache's freshly loaded colour ranges and their count into the settings. A
	 * count of zero or less switches highlights off; a positive count leaves highlightsVisible as
	 * it was, so prepare's reset to true decides in that case.
	 */
	public static void syncColorRanges(PageViewController controller,
			ViewSettings2 settings) {
		ColorRangeCache map = controller.getPageCache();
		map.loadColorRanges();
		settings.highlights = map.colorRanges;
		settings.highlightCount = map.colorRangeCount;
		if (settings.highlightCount <= 0) {
			settings.highlightsVisible = false;
		}
	}

	/**
	 * Draws one page into the canvas once it exists and passes shouldDrawPage, returning true, or
	 * returns false when it gives up. The document lock is taken on entry, released once on each
	 * of the two exits, and released around every sleep so it is not held while waiting.
	 * orientation is passed to PageDrawer.drawPage unchanged.
	 */
	private boolean drawPageWhenReady(Canvas canvas, int pageIndex,
			int orientation, int backgroundColor) {
		WriterDocument document = pageController.getDocument();
		document.lock();
		LayoutDocument layoutDocument = pageController.getLayoutManager();
		boolean isBusy = pageController.isBusy();
		LayoutContainer page = layoutDocument.getPage(pageIndex);
		// The loop repeats while the page exists or the controller is not busy. It ends, and the
		// method returns false, only when the page is missing while layout is busy.
		if (page != null || !isBusy) {
			do {
				if (page != null) {
					// The viewport top is in points, as the layout's page positions are.
					pageController.setViewportTop(page.getTop());
					// wait until the page can be drawn, releasing the lock meanwhile
					while (page != null && !shouldDrawPage((PageState) page)) {
						document.unlock();
						try {
							Thread.sleep(100L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						document.lock();
						page = layoutDocument.getPage(pageIndex);
					}
					if (page != null) {
						PageDrawer drawer = new PageDrawer(viewContext);
						// The background colour fills the whole canvas first, so areas the page
						// does not cover keep it.
						canvas.drawColor(backgroundColor);
						drawer.drawPage(page, canvas, orientation);
						pageController.getDocument().unlock();
						return true;
					}
				}

				// While the page is absent, move the viewport top to 100 points below the
				// cursor page's bottom, then recheck every 200 ms with the lock released.
				LayoutContainer cursorPage = layoutDocument.getPage(
						layoutDocument.editor.getCurrentIndex());
				if (cursorPage != null) {
					float endY = cursorPage.getBottom() + 100.0f;
					pageController.setViewportTop(endY);
				}

				document.unlock();
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				document.lock();
				// Both the busy flag and the page are re-read after relocking, since they may have
				// changed while the lock was released.
				isBusy = pageController.isBusy();
				page = layoutDocument.getPage(pageIndex);
			} while (page != null || !isBusy);
		}
		document.unlock();
		return false;
	}

	/**
	 * Built lazily on first use, then reused by renderArea, renderBackground, renderFloatingItem
	 * and drawWordArt.
	 */
	private WriterDocumentRenderer getDocumentRenderer() {
		if (documentRenderer == null) {
			documentRenderer = new WriterDocumentRenderer(viewContext);
		}
		return documentRenderer;
	}

	/**
	 * Renders the first page into a new bitmap that fits inside maxWidth by maxHeight, where
	 * height = width * aspectRatio / zoomLevel, choosing which side limits. The first argument
	 * passed on is the page scale, derived from the limiting side through UnitConverter4. With
	 * zoomLevel 1 and aspectRatio 1.5, a 400 by 800 limit fits the full-width height 600 and gives
	 * 400 by 600. A 400 by 500 limit does not, so it gives width 500 / 1.5, truncated to 333, by
	 * 500.
	 */
	public final Bitmap renderBitmap(float zoomLevel, float aspectRatio,
			int maxWidth, int maxHeight) {
		if (maxHeight > maxWidth * aspectRatio / zoomLevel) {
			float scaleX = UnitConverter4.fromPixelsX(maxWidth) / zoomLevel;
			float scaledHeight = maxWidth * aspectRatio / zoomLevel;
			return renderToNewBitmap(scaleX, maxWidth, scaledHeight);
		}
		float scaledHeight = UnitConverter4.fromPixelsY(maxHeight) / aspectRatio;
		float scaledWidth = maxHeight * zoomLevel / aspectRatio;
		return renderToNewBitmap(scaledHeight, scaledWidth, maxHeight);
	}

	/**
	 * Common path for screen, zoomed and snapshot rendering. prepare locks the document and sets
	 * up settings for renderMode, and the clip rect becomes document bounds at this zoom. The
	 * canvas is scaled by UnitConverter4's factors times zoom only for the duration of renderArea,
	 * and it is restored before the lock is released.
	 */
	private void renderRect(Canvas canvas, float zoom, Rect rect,
			RenderMode renderMode) {
		prepare(renderMode, canvas);
		BoundsRect bounds = RectUtils.createBounds(rect.left, rect.top, rect.right,
				rect.bottom, zoom);
		float scaleX = UnitConverter4.scaleX * zoom;
		float scaleY = UnitConverter4.scaleY * zoom;
		canvas.save();
		canvas.scale(scaleX, scaleY);
		renderArea(bounds);
		canvas.restore();
		releaseDocument();
	}

	/**
	 * A page is drawn only when it is not flagged, is not the first page, and either shows neither
	 * header nor footer or has a background node. renderArea and drawPageWhenReady both use this
	 * test; the latter waits until it passes.
	 */
	private static boolean shouldDrawPage(PageState page) {
		return !page.isFlagged()
				&& !page.isFirstPage()
				&& ((!page.isFooterVisible() && !page.isHeaderVisible())
						|| page.background != null);
	}

	/**
	 * Chooses between two modes by viewSettings.drawingPage, which prepare clears and which
	 * renderRegion sets before calling here. The first mode paints only each page's background
	 * node; the second paints the pages that overlap bounds.
	 */
	private void renderArea(BoundsRect bounds) {
		// Background-only mode turns off highlights, selection, table marks and the magnifier and
		// forces the default theme, overriding what prepare derived.
		if (this.viewSettings.drawingPage) {
			this.viewSettings.highlightsVisible = false;
			this.viewSettings.showSelection = false;
			this.viewSettings.inTableSelection = false;
			this.viewSettings.magnifier = false;
			this.viewSettings.displayTheme = PageTheme.DEFAULT;
			int viewMode = this.pageController.getViewport().getViewMode();
			// View modes 1 and 3 paint nothing in this mode. In other modes, each page that is
			// neither flagged nor the first page has its background node, when present, painted
			// with BORDER_COLOR.
			if (viewMode != 1 && viewMode != 3) {
				LayoutDocument layoutDocument = this.pageController
						.getLayoutManager();
				if (layoutDocument.hasPages()) {
					CircularList.Cursor2<PageState> iterator2 = layoutDocument
							.getPages().iterator();
					do {
						if (iterator2.isEnd()) {
							break;
						}
						PageState pageState = iterator2.next();
						if (pageState.isFlagged()) {
							continue;
						}
						if (!pageState.isFirstPage()) {
							BreakNode breakNode = pageState.background;
							if (!pageState.isFlagged() && breakNode != null) {
								getDocumentRenderer().paintNode(breakNode, bounds,
										CanvasRenderer2.BORDER_COLOR);
							}
						}
					} while (true);
				}
			}
		} else {
			LayoutDocument layoutDocument = this.pageController.getLayoutManager();
			// In normal mode the theme's background colour fills the canvas first; with no pages,
			// nothing else is drawn.
			this.canvasDrawer.getCanvas().drawColor(
					this.viewSettings.displayTheme.getBackgroundColor());
			if (layoutDocument.hasPages()) {
				// Colour ranges are refreshed once per call, before any page is painted.
				syncColorRanges(this.pageController, this.viewSettings);
				WriterDocumentRenderer documentRenderer = getDocumentRenderer();
				int viewMode = this.viewContext.getPageView().getLayoutMode();
				CircularList.Cursor2<PageState> iterator2 = layoutDocument.getPages()
						.iterator();
				while (!iterator2.isEnd()) {
					PageState pageState = iterator2.next();
					// Vertical overlap test with strict comparisons, so a page spanning 0 to 800
					// is skipped for bounds starting at 800. Horizontal position is not checked.
					if (pageState.getTop() < bounds.bottom
							&& bounds.top < pageState.getBottom()) {
						if (shouldDrawPage(pageState)) {
							// The page cache's selected index is pointed at this page's start
							// offset before the page is painted.
							int pos = pageState.getStartOffset();
							this.viewContext.getPageState().getPageCache()
									.setSelectedIndex(pos);

							int backgroundColor = this.viewSettings.displayTheme
									.getBackgroundColor();
							documentRenderer.paintNode(pageState, bounds,
									backgroundColor);
							// A separator line in the theme's highlight colour at OVERLAY_ALPHA is
							// stroked along a painted page's bottom edge. This happens only when
							// page borders are on, the layout mode is 0 and the page is not the
							// last one.
							if (this.viewSettings.showPageBorders) {
								int pageMode = 0;
								if ((viewMode == pageMode)
										&& pageState != layoutDocument
												.getPages().last()) {
									float pageLeft = pageState.getLeft(), pageRight = pageState.getRight(), pageBottom = pageState
											.getBottom();
									int borderColor = this.viewSettings.displayTheme
											.getHighlightColor();
									float alpha = CanvasRenderer2.OVERLAY_ALPHA;
									documentRenderer.getPainter()
											.strokeLine(pageLeft,
													pageBottom, pageRight,
													pageBottom, borderColor,
													alpha);
								}

							}
						} else if (this.editor != null) {
							this.editor.stopFling(true);
						}
					}
				}
			}
		}
		// Reached from both modes, including when no page was painted.
		this.canvasDrawer.dispose2();
	}

	/**
	 * Allocates an ARGB_8888 bitmap of the truncated sizes, fills it with the theme background and
	 * renders the page rectangle into it in screen-shot mode at scaleX. An OutOfMemoryError is
	 * caught and the handler, if set, gets a message with what = 1. The method then returns null
	 * if allocation failed, or the bitmap as far as it was drawn.
	 */
	private Bitmap renderToNewBitmap(float scaleX, float widthPx,
			float heightPx) {
		int width = (int) widthPx;
		int height = (int) heightPx;

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(this.viewSettings.displayTheme
					.getBackgroundColor());

			LayoutDocument layoutDocument = this.pageController
					.getLayoutManager();
			// Only the first page is used: its rectangle scaled by scaleX becomes the source rect,
			// which renderWithOffset moves to the bitmap's origin.
			PageState firstPage = layoutDocument.getPages().first();
			MutableRectF scaledRect = new MutableRectF(firstPage);
			RectF rectF = RectUtils.scaleRectF(scaledRect, scaleX);
			LayoutConfig pageView = this.pageController.getViewport();
			int viewMode = pageView.getLayoutMode();
			float rightBoundary = rectF.right;
			// In layout mode 1 the bottom is recomputed from the page width and BitmapCapture's
			// height-to-width ratio; for a 400-wide page and a ratio of 1.5 it becomes top + 600.
			// The right edge is taken before this step and is not changed by it.
			if (viewMode == 1) {
				float pageTop = rectF.top;
				float pageWidth = rectF.right - rectF.left;
				float heightRatio = BitmapCapture.ratioHeight
						/ BitmapCapture.ratioWidth;
				float thumbnailBottomBoundary = pageTop
						+ (pageWidth * heightRatio);
				rectF.bottom = thumbnailBottomBoundary;
			}
			int left = (int) rectF.left;
			int top = (int) rectF.top;
			int right = (int) rightBoundary;
			int bottom = (int) rectF.bottom;
			Rect rect = new Rect(left, top, right, bottom);
			RenderMode mode = CanvasRenderer2.RenderMode.TYPE_SCREEN_SHOT;
			renderWithOffset(canvas, scaleX, rect, mode);
		} catch (OutOfMemoryError e) {
			if (this.viewContext.handler != null) {
				Message msg = Message.obtain();
				msg.what = 1;
				this.viewContext.handler.sendMessage(msg);
			}
		}
		return bitmap;
	}

	/**
	 * Shifts the canvas so the top-left corner of rect lands at the origin, then renders rect and
	 * undoes the shift.
	 */
	public final void renderWithOffset(Canvas canvas, float scale, Rect rect,
			RenderMode mode) {
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.translate(-rect.left, -rect.top);
		renderRect(canvas, scale, rect, mode);
		canvas.restore();
	}

	/**
	 * Renders area with normal settings at the editor's current zoom.
	 */
	public final void renderScreen(Canvas canvas, Rect area) {
		float displaed = this.editor.getLayoutController().getZoom();
		RenderMode normal = CanvasRenderer2.RenderMode.TYPE_NORMAL;
		renderRect(canvas, displaed, area, normal);
	}

	/**
	 * Same as renderScreen but with a caller-chosen render mode.
	 */
	public final void renderAtScale(Canvas canvas, Rect rect,
			RenderMode renderMode) {
		float zoom = this.editor.getLayoutController().getZoom();
		renderRect(canvas, zoom, rect, renderMode);
	}

	/**
	 * Paints only a page's background node into the canvas, in document units scaled by zoom.
	 * prepare runs even when the page has no background, so the lock is taken and released in
	 * either case.
	 */
	public final void renderBackground(Canvas canvas, float zoom,
			PageState pageState, Rect bounds, int left, int windowTop,
			int width, int top) {
		prepare(CanvasRenderer2.RenderMode.TYPE_NORMAL, canvas);

		this.viewSettings.drawingPage = true;
		// viewportOffset starts as the pixel distance top - windowTop; with top 300 and windowTop
		// 100 it is 200.
		this.viewSettings.viewportOffset = (top - windowTop);
		BreakNode background = pageState.background;

		if (background != null) {
			float scaleX = UnitConverter4.scaleX * zoom;
			float scaleY = UnitConverter4.scaleY * zoom;
			canvas.save();
			canvas.scale(scaleX, scaleY);
			canvasDrawer.setCanvas(canvas);
			CanvasRenderer cursor = (CanvasRenderer) this.viewContext
					.getCursor();
			cursor.attachCanvas(canvas);
			// The rect is converted at zoom 1 and then divided by zoom by hand, giving unzoomed
			// document bounds. These bounds are then shifted into the background node's
			// coordinates to match the translated canvas.
			BoundsRect toBounds = RectUtils.createBounds(bounds.left, bounds.top, bounds.right, bounds.bottom, 1.0F);
			float originLeft = toBounds.left / zoom;
			float originTop = toBounds.top / zoom;
			float originRight = toBounds.right / zoom;
			float originBottom = toBounds.bottom / zoom;
			BoundsRect clippedBounds = new BoundsRect(originLeft, originTop,
					originRight, originBottom);
			float offsetX = background.getLeft();
			float offsetY = background.getTop();
			canvas.translate(-offsetX, -offsetY);
			clippedBounds.offset(background.getLeft(), background.getTop());

			// The background's top is added in pixels at this zoom: continuing the example, a top
			// of 50 pixels at zoom 2 raises the offset from 200 to 300.
			this.viewSettings.viewportOffset = (int) (this.viewSettings.viewportOffset
					+ UnitConverter4.toPixels(background.getTop()) * zoom);

			// Editing decorations are switched off and the default theme forced, overriding what
			// prepare derived from the editor.
			this.viewSettings.highlightsVisible = false;
			this.viewSettings.showSelection = false;
			this.viewSettings.magnifier = false;
			this.viewSettings.drawingPage = true;
			this.viewSettings.displayTheme = PageTheme.DEFAULT;
			WriterDocumentRenderer documentRenderer = getDocumentRenderer();
			int backgroundColor = CanvasRenderer2.BORDER_COLOR;
			documentRenderer.paintNode(background, clippedBounds,
					backgroundColor);
			this.canvasDrawer.dispose2();
			canvas.restore();
		}
		releaseDocument();
	}

	/**
	 * Nothing in this class sets dirtyRect except prepare, which resets it to null.
	 */
	public final BoundsRect getDirtyRect() {
		return this.viewSettings.dirtyRect;
	}

	/**
	 * Returns false without drawing for a null or recycled bitmap; otherwise it draws through
	 * drawPageWhenReady, which may block while polling. flags is passed on as the orientation
	 * argument.
	 */
	public final boolean drawToBitmap(Bitmap bitmap, int pageIndex,
			int flags, int backgroundColor) {
		if (bitmap != null) {
			boolean recycled = bitmap.isRecycled();
			if (!recycled) {
				Canvas canvas = new Canvas(bitmap);
				return drawPageWhenReady(canvas, pageIndex, flags,
						backgroundColor);
			}

		}

		return false;
	}

	/**
	 * Draws one floating drawing object stretched to the canvas clip. charIndex both picks the
	 * first page that contains it and selects the object among that page's Embed elements. When no
	 * page or object matches, nothing is drawn, but the lock is still released.
	 */
	public final void renderFloatingItem(Canvas canvas, DocumentView model,
			int charIndex) {
		LayoutDocument layoutDocument = pageController.getLayoutManager();
		RenderMode normal = CanvasRenderer2.RenderMode.TYPE_NORMAL;
		prepare(normal, canvas);
		int pageIndex = charIndex;
		DrawingObject drawingObject = null;
		CircularList.Cursor2<PageState> iterator2 = layoutDocument.getPages()
				.iterator();
		while (!iterator2.isEnd()) {
			PageState pageState = iterator2.next();

			if (pageState.containsIndex(pageIndex)) {
				ElementSorter list = new ElementSorter();
				ElementSorter.ElementScope layoutType = ElementSorter.ElementScope.Embed;
				list.collect(pageState, layoutType);
				drawingObject = list.findByIndex(charIndex);
				break;
			}
		}
		if (drawingObject != null) {
			Rect rect = canvas.getClipBounds();
			MutableRect objectRect = new MutableRect();
			drawingObject.drawBounds(objectRect);
			// Separate x and y factors stretch the object's bounds onto the clip, so its aspect
			// ratio is kept only when both factors agree.
			float scaleX = rect.width() / objectRect.width();
			float scaleY = rect.height() / objectRect.height();
			canvas.save();
			canvas.scale(scaleX, scaleY);
			if (drawingObject != null) {
				getDocumentRenderer().paintFloating(drawingObject);
			}
			canvasDrawer.dispose2();
			canvas.restore();
		}
		releaseDocument();
	}

	/**
	 * Synchronized with dispose. prepare runs in normal mode, then magnifier, selection and frames
	 * are turned off. The lazily built WordArtPainter, which shares the document renderer, then
	 * draws resource into a width by height area.
	 */
	public final synchronized void drawWordArt(Canvas canvas,
			CharacterProperties resource, int width, int height) {
		prepare(CanvasRenderer2.RenderMode.TYPE_NORMAL, canvas);

		viewSettings.magnifier = false;
		viewSettings.showSelection = false;
		viewSettings.showFrames = false;

		if (wordArtPainter == null) {
			wordArtPainter = new WordArtPainter(getDocumentRenderer());
		}
		wordArtPainter.drawWordArt(canvas, resource, width, height);
		releaseDocument();
	}

	/**
	 * Works like renderRect in normal mode, but drawingPage is set so renderArea takes its
	 * background-only branch. viewportOffset becomes pageSize - offsetY, e.g. 1000 - 250 = 750.
	 */
	public final void renderRegion(Canvas canvas, float zoom, Rect rect,
			int offsetX, int offsetY, int width, int pageSize) {
		prepare(CanvasRenderer2.RenderMode.TYPE_NORMAL, canvas);
		viewSettings.drawingPage = true;
		viewSettings.viewportOffset = pageSize - offsetY;
		BoundsRect bounds = RectUtils.createBounds(rect.left, rect.top, rect.right,
				rect.bottom, zoom);
		float scaleX = UnitConverter4.scaleX * zoom;
		float scaleY = UnitConverter4.scaleY * zoom;
		canvas.save();
		canvas.scale(scaleX, scaleY);
		renderArea(bounds);
		canvas.restore();
		releaseDocument();
	}

	/**
	 * Unlocks the document locked by prepare; each prepare needs exactly one matching call.
	 */
	public final void releaseDocument() {
		WriterDocument document = pageController.getDocument();
		document.unlock();
	}

	/**
	 * Locks the document and rebuilds the shared view settings for one drawing pass, then binds
	 * canvasDrawer and the cursor to canvas. The lock stays held until releaseDocument. Settings
	 * are first reset to fixed defaults, then derived from the editor, and finally overridden by
	 * renderMode.
	 */
	public final void prepare(RenderMode renderMode, Canvas canvas) {
		pageController.getDocument().lock();
		SelectionController controller = editor.getSelection();
		viewSettings.magnifier = false;
		viewSettings.showSelection = true;
		viewSettings.hasFocus = false;
		viewSettings.showCursor = false;
		viewSettings.showPageBorders = true;
		viewSettings.drawBackground = true;
		viewSettings.backgroundColor = 16777215;
		viewSettings.drawingPage = false;
		viewSettings.highlightsVisible = true;
		viewSettings.inTableSelection = false;
		viewSettings.dirtyRect = null;
		viewSettings.multithreaded = false;
		viewSettings.specialSelection = false;
		viewSettings.showGrid = false;

		// This sets a static field, so the picture scale applies to FillRenderer as a whole, not
		// just to this renderer.
		FillRenderer.pictureScale = TextEditor.minScale;
		boolean compositionMode = editor.getInputHandler().isComposingActive();
		// Focus counts only when the editor is focused and no input composition is active.
		viewSettings.hasFocus = (!compositionMode && editor.isFocused());
		viewSettings.setCurrentSelection(controller);

		DocumentCursor copy = editor.getSelection().getRangeCopy();
		int docType = copy.getRange().getType();
		// For a range of type 2, activeRoot takes the layout engine's visible row count; otherwise
		// it keeps its previous value.
		if (docType == 2) {
			viewSettings.activeRoot = editor.getLayoutEngine()
					.getVisibleRowCount();
		}
		SelectionMode selectionMode = controller.getSelectionMode();
		SelectionMode normal = SelectionMode.NORMAL;
		// A normal selection copies start, end and range type from the cursor copy, and
		// showSelection stays true.
		if (selectionMode == normal) {
			int selectionStart = copy.getStart();
			int selectionEnd = copy.getEnd();
			int selectionType = copy.getRange().getType();
			viewSettings.selectionStart = selectionStart;
			viewSettings.selectionEnd = selectionEnd;
			viewSettings.targetType = selectionType;
		} else {
			selectionMode = controller.getSelectionMode();
			normal = SelectionMode.TABLEROW;
			// Table selections fill markedIndices and hide the ordinary selection; any other
			// non-normal mode just hides it.
			if (selectionMode == normal
					|| selectionMode == (normal = SelectionMode.TABLECOLUMN)
					|| selectionMode == (normal = SelectionMode.TABLE)) {
				int selectionStart = controller.getStart();
				int selectionEnd = controller.getEnd();
				DocumentView model = controller.getDocument();
				selectionMode = controller.getSelectionMode();
				normal = SelectionMode.TABLE;
				// For a whole-table selection, the paragraph start of each run's last character
				// (range end minus one) is marked, for every run of every line in the block
				// enclosing the selection. With no enclosing block, markedIndices is left
				// untouched and inTableSelection stays false.
				if (selectionMode == normal) {
					Block sequence = model.getFieldSet().findParent(
							selectionStart, selectionEnd);
					if (sequence != null) {
						AttributeEditor pageModel2 = model
								.getPageModel();
						viewSettings.inTableSelection = true;
						viewSettings.markedIndices.clear();
						int seqSize = sequence.size();
						for (int i = 0; i < seqSize; i++) {
							Line line = sequence.getLine(i);
							int count = line.size();

							for (int j = 0; j < count; j++) {
								int startPos = line.getRun(j).getRangeEnd() - 1;
								int paraStart = pageModel2
										.paragraphStartAt(startPos);
								Integer value = Integer.valueOf(paraStart);
								viewSettings.markedIndices.add(value);
							}
						}
					}
				} else {
					// For a row or column selection, the cell indices yielded by the matching
					// cursor are marked. A missing table editor or sizer leaves markedIndices
					// untouched.
					TableEditor tableEditor = model.getRangeView(
							selectionStart, selectionEnd);
					if (tableEditor != null) {
						CellIterator iterator = null;
						selectionMode = controller.getSelectionMode();
						normal = SelectionMode.TABLEROW;
						if (selectionMode == normal) {
							TableRowRange rowRange = tableEditor
									.getColumnSizer();
							if (rowRange != null) {
								iterator = rowRange.createRowCursor();
							}
						} else {
							selectionMode = controller.getSelectionMode();
							normal = SelectionMode.TABLECOLUMN;
							if (selectionMode == normal) {
								ColumnEdit edit = tableEditor.getRowSizer();
								if (edit != null) {
									iterator = edit.view();
								}
							}
						}
						if (iterator != null) {
							viewSettings.inTableSelection = true;
							viewSettings.markedIndices.clear();
							while (iterator.next()) {
								Integer value = Integer.valueOf(iterator
										.getCellIndex());
								viewSettings.markedIndices.add(value);
							}
						}
					}
				}
				viewSettings.showSelection = false;
			} else {
				viewSettings.showSelection = false;
			}
		}
		// Frames are shown only in view modes 0 and 2.
		LayoutConfig viewport = pageController.getViewport();
		int layoutMode = viewport.getViewMode();
		int pageMode = 0;
		if (layoutMode != pageMode) {
			layoutMode = viewport.getViewMode();
			pageMode = 2;
			if (layoutMode != pageMode) {
				viewSettings.showFrames = false;

			} else {
				viewSettings.showFrames = true;
			}
		} else {
			viewSettings.showFrames = true;
		}
		// With a balloon view, flagEndIndex takes the manager's active index and both active range
		// positions default to -1. Each is replaced by the start position of the selected or
		// active balloon index only when that index is above 0.
		if (editor.getBalloonView() != null) {
			BalloonCommentManager balloonManager = editor.getBalloonView()
					.getBalloonItems();
			if (balloonManager != null) {
				viewSettings.flagEndIndex = balloonManager.activeIndex;
				viewSettings.activeRangeStart = -1;
				viewSettings.activeRangeEnd = -1;
				if (balloonManager.selectedIndex > 0) {
					viewSettings.activeRangeStart = LayoutDocument.getStartPosition(
							balloonManager.selectedIndex, pageController
									.getDocument().getMainStory());
				}
				if (balloonManager.activeIndex > 0) {
					viewSettings.activeRangeEnd = LayoutDocument.getStartPosition(
							balloonManager.activeIndex, pageController
									.getDocument().getMainStory());
				}
			}
		}

		boolean specialType = controller.isSpecialType();
		viewSettings.specialSelection = specialType;

		SpellCheckView spellCheckView = editor.getSpellCheckView();
		boolean enabled = spellCheckView != null
				&& spellCheckView.isSpellCheckEnabled();
		viewSettings.spellCheckEnabled = enabled;

		PageTheme displayTheme = editor.getColorMode();
		viewSettings.displayTheme = displayTheme;

		// Render-mode overrides come last. A screen shot strips selection, table marks, page
		// borders, frames, spell check, focus and special selection and uses the default theme.
		// Magnifier and multithread modes each set their own flag, and normal mode keeps the
		// derived settings.
		if (renderMode != RenderMode.TYPE_NORMAL) {
			if (renderMode == RenderMode.TYPE_SCREEN_SHOT) {
				viewSettings.showSelection = false;
				viewSettings.inTableSelection = false;
				viewSettings.showPageBorders = false;
				viewSettings.multithreaded = false;
				viewSettings.showFrames = false;
				viewSettings.spellCheckEnabled = false;
				viewSettings.hasFocus = false;
				viewSettings.displayTheme = PageTheme.DEFAULT;
				viewSettings.specialSelection = false;
			} else if (renderMode == RenderMode.TYPE_MAGNIFIER) {
				viewSettings.magnifier = true;
			} else if (renderMode == RenderMode.TYPE_MULTITHREAD) {
				viewSettings.multithreaded = true;
			}
		}
		// Later painting goes through the drawer and cursor bound here, not through the canvas
		// argument.
		canvasDrawer.setCanvas(canvas);
		((CanvasRenderer) viewContext.getCursor()).attachCanvas(canvas);
	}

	public enum RenderMode {
		TYPE_NORMAL, TYPE_SCREEN_SHOT, TYPE_MAGNIFIER, TYPE_MULTITHREAD
	}
}
