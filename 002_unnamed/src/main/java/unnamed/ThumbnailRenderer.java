/*
 * Draws a layout node as a thumbnail scaled to fit the canvas clip: it scales uniformly, centres
 * the node along one axis and fills the node's area white. For page nodes it then paints the page
 * through the WriterDocumentRenderer on the view's painter canvas, whose matrix also feeds the
 * renderer's viewState scale values. When flags bit 0x2 is set and the page has a background node,
 * the page is shrunk so that node, scaled by the display-to-zoom ratio, fits to the right of the
 * page's content edge and is drawn there.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ThumbnailRenderer {
	private ViewContext view;
	private WriterDocumentRenderer renderer;

	public ThumbnailRenderer(WriterDocumentRenderer renderer) {
		this.renderer = renderer;
		this.view = this.renderer.view;
	}

	/**
	 * Shifts the canvas by the node's negative origin so the node draws from 0,0, then paints it
	 * with no bounds and background colour -1.
	 */
	private void drawNode(Canvas canvas, LayoutContainer node) {
		canvas.translate(-node.getLeft(), -node.getTop());
		int backgroundColor = -1;
		renderer.paintNode(node, null, backgroundColor);
	}

	/**
	 * Takes the x scale entry of the canvas matrix and divides out UnitConverter4.scaleX, giving
	 * the zoom applied on top of unit conversion.
	 */
	private static float getCanvasScale(Canvas canvas) {
		Matrix matrix = canvas.getMatrix();
		float[] values = new float[9];
		matrix.getValues(values);
		return values[0] / UnitConverter4.scaleX;
	}

	public final void renderThumbnail(Canvas canvas, LayoutContainer node, int flags) {
		Rect clipBounds = canvas.getClipBounds();
		float scaleX = clipBounds.width() / node.width();
		float scaleY = clipBounds.height() / node.height();
		// The smaller of the two ratios is used so both dimensions of the node fit in the clip.
		float scale = Math.min(scaleX, scaleY);
		canvas.save();
		canvas.scale(scale, scale);
		clipBounds = canvas.getClipBounds();
		// After scaling, the clip is re-read in node units. Spare width over one unit centres the
		// node horizontally; otherwise spare height over one unit centres it vertically. For 200
		// units of clip width and a 150-wide node it moves 25 right.
		float widthDiff = clipBounds.width();
		widthDiff -= node.width();
		if (widthDiff > 1.0f) {
			float dx = clipBounds.width();
			dx -= node.width();
			dx /= 2.0f;
			canvas.translate(dx, 0.0f);
		} else {
			widthDiff = clipBounds.height();
			widthDiff -= node.height();
			if (widthDiff > 1.0f) {
				float dy = clipBounds.height();
				dy -= node.height();
				dy /= 2.0f;
				canvas.translate(0.0f, dy);
			}
		}

		// The white rectangle covers exactly the node's size at the origin, behind whatever the
		// page paints.
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		float left = 0.0f;
		float top = 0.0f;
		float right = node.width();
		float bottom = node.height();
		canvas.drawRect(left, top, right, bottom, paint);

		// Only type 0 nodes, cast to PageState, get content; any other type stays a blank white
		// rectangle.
		int type = node.getType();
		if (type == 0) {
			PageState pageState = (PageState) node;
			// The page is drawn on the painter's canvas rather than the canvas argument, and this
			// save is paired with the restore at the end of the branch.
			Canvas painterCanvas = view.getPainter().getCanvas();
			painterCanvas.save();
			// Bit 0x2 of flags sets showFrames in the shared view settings, where it remains after
			// the call.
			boolean showFrames = (flags & 0x2) == 0x2;
			view.getViewSettings().showFrames = showFrames;
			float displayScale = view.getPageView().getScale();
			float pageZoom = view.getPageView().getZoom();
			// xZoom is the display scale divided by the page zoom, and it sizes and offsets the
			// background column.
			float xZoom = displayScale / pageZoom;
			Canvas transformCanvas = painterCanvas;
			BoundsRect originalBounds = null;
			// with frames shown, shrink the page so the background column fits beside it
			if (pageState.background != null && showFrames) {
				float pageWidth = pageState.width();
				float backgroundWidth = pageState.background.width();
				float scaledBackgroundWidth = backgroundWidth * xZoom;
				float originalMaxX = pageState.width();
				float marginRight = pageState.getMarginRight();
				float maxX = originalMaxX - marginRight;
				float totalMaxX = scaledBackgroundWidth + maxX;
				// pageScale is the wider of the page and the page content plus the scaled
				// background column. For a 600-wide page with a right margin of 90, a 200-wide
				// background and xZoom 1, the total is 200 + 510 = 710. The canvas is then scaled
				// by 600 / 710, about 0.845.
				float pageScale = Math.max(pageState.width(), totalMaxX);
				float scale2 = pageWidth / pageScale;
				painterCanvas.scale(scale2, scale2);
				float normalizedHeight = node.height() / scale2;
				float startX = node.width();
				float marginRightValue = node.getMarginRight();
				float adjustedStartX = startX - marginRightValue;
				float startY = 0.0f;
				// The bounds run from the content's right edge to pageScale, with the height
				// divided by the shrink factor so they still reach the bottom after shrinking.
				originalBounds = new BoundsRect(adjustedStartX, startY, pageScale, normalizedHeight);
			}

			// viewState takes the painter canvas scale as scaleX and that value times xZoom as
			// scaleY, both read after any shrink.
			float canvasScale = getCanvasScale(transformCanvas);
			ViewSettings2 viewSettings2 = renderer.viewState;
			viewSettings2.scaleX = canvasScale;
			float canvasScale2 = renderer.viewState.scaleX;
			float displayScale2 = canvasScale2 * xZoom;
			viewSettings2 = renderer.viewState;
			viewSettings2.scaleY = displayScale2;
			if (originalBounds != null && showFrames) {
				int fillColor = -723724;
				renderer.painter.fillBounds(originalBounds, fillColor);
			}

			drawNode(transformCanvas, pageState);
			float adjustedRight = pageState.getRight() - pageState.getMarginRight();
			// The overlay's line length is the page's right edge minus its right margin.
			view.getPainter().getOverlay().setLineLength(adjustedRight);
			view.getPainter().dispose2();
			// Undoes drawNode's translate, then moves right by the page's content width so the
			// background column starts at the content's right edge.
			float shiftX = node.getLeft();
			float shiftY = node.getTop();
			transformCanvas.translate(shiftX, shiftY);
			float rightMargin = node.width();
			float rightPadding = node.getMarginRight();
			rightMargin -= rightPadding;
			float shiftTop = 0.0f;
			transformCanvas.translate(rightMargin, shiftTop);

			if (pageState.background != null && showFrames) {
				renderer.viewState.drawingPage = true;
				float backgroundScale = getCanvasScale(transformCanvas);
				ViewSettings2 viewSettings1 = renderer.viewState;
				// viewportOffset is the page's negated top in pixels times the current scale, plus
				// the background's top in pixels times the scale and xZoom.
				float toPixels = node.getTop();
				toPixels = UnitConverter4.toPixels(-toPixels);
				toPixels *= backgroundScale;
				int shiftTop2 = (int) toPixels;
				viewSettings1.viewportOffset = shiftTop2;
				ViewSettings2 viewSettings3 = renderer.viewState;
				toPixels = viewSettings3.viewportOffset;
				toPixels += backgroundScale * xZoom * UnitConverter4
						.toPixels(pageState.background.getTop());
				shiftTop2 = (int) toPixels;
				viewSettings3.viewportOffset = shiftTop2;
				// The canvas is scaled by xZoom before the background is drawn, matching the width
				// used to size the column.
				transformCanvas.scale(xZoom, xZoom);
				drawNode(transformCanvas, pageState.background);
			}

			transformCanvas.restore();
		}
		canvas.restore();
	}
}
