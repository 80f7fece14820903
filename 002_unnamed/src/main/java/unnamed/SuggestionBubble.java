/*
 * Captures the document below a given position into a bitmap, topped by a strip with corner marks
 * at the text margins and a separator line, and draws it through a BubbleScroller that slides it
 * down. applyLayout must run first to turn layout units into zoomed pixels; render fills the
 * bitmap for a dirty rectangle; each draw call delegates one frame to the animator, which recycles
 * the bitmap when the slide ends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.writer.view.TextEditor;

public final class SuggestionBubble {

	protected float top = 0.0f;
	protected float offsetY = 0.0f;

	protected float marginBottom = 0.0f;
	protected float startX = 0.0f;
	protected float endX = 0.0f;
	
	protected Bitmap bitmap;
	protected TextEditor editor;
	
	protected BubbleScroller animator;
	
	SuggestionBubble(TextEditor editor) {
		this.editor = editor;
		this.animator = new BubbleScroller();
	}
	
	/**
	 * Height of the header strip: 5 units in Y pixels times zoom, truncated, plus the bottom
	 * margin; for 10 pixels, zoom 1.5 and margin 20 that gives 15 + 20 = 35.
	 */
	private int getBitmapOffset() {
		final float mZoom = editor.getLayoutController().getZoom();
		return (int) (UnitConverter4.toPixelsY(5.0f) * mZoom) + (int) marginBottom;
	}
	
	/**
	 * Both overloads store the same fields; endX is the right edge of the text area, the width
	 * less the right margin.
	 */
	public final void applyLayout(LayoutContainer group, float top, float offsetY, float mZoom) {
		this.top		= UnitConverter4.toPixelsY(top) * mZoom;
		this.offsetY	= UnitConverter4.toPixelsY(offsetY) * mZoom;
		
		this.startX		= UnitConverter4.toPixelsX(group.getMarginLeft()) * mZoom;
		this.endX		= UnitConverter4.toPixelsX(group.width() - group.getMarginRight()) * mZoom;
		
		this.marginBottom	= UnitConverter4.toPixelsY(group.getMarginBottom()) * mZoom;
	}
	public final void applyLayout(PageSize page, float top, float offsetY, float mZoom) {
		this.top		= UnitConverter4.toPixelsY(top) * mZoom;
		this.offsetY	= UnitConverter4.toPixelsY(offsetY) * mZoom;
		
		this.startX		= UnitConverter4.toPixelsX(page.getMarginLeft()) * mZoom;
		this.endX		= UnitConverter4.toPixelsX(page.getWidth() - page.getMarginRight()) * mZoom;
		
		this.marginBottom	= UnitConverter4.toPixelsY(page.getMarginBottom()) * mZoom;
	}
	
	public final void render(Rect dirtyRect) {
		try {
			// A bitmap is only made when top lies above the dirty bottom, sized to the rows
			// between them (bottom 900, top 600 gives 300); otherwise any earlier bitmap is drawn
			// into again.
			boolean hasChanged = top < dirtyRect.bottom;
			
			// Get a low-memory bitmap on demand.
			if (hasChanged) {
				bitmap = Bitmap.createBitmap(dirtyRect.width(), (int) (dirtyRect.bottom - top), Bitmap.Config.RGB_565);
			}
			if (bitmap == null) {
				return;
			}
			final Canvas canvas = new Canvas(bitmap);

			// Render the document region into the bitmap, below the header.
			final Rect topRect = new Rect(
					dirtyRect.left,
					(int) (offsetY),
					dirtyRect.right,
					(int) (offsetY) + bitmap.getHeight() - getBitmapOffset()
					);
			
			canvas.save(1); // save the matrix only
			// These two moves place topRect's corner at (0, header height), so the content sits
			// under the strip; restore undoes them before the strip is painted in bitmap
			// coordinates.
			canvas.translate(0, getBitmapOffset());
			canvas.translate(-topRect.left, -topRect.top);
			
			editor.getCanvasRenderer().renderScreen(canvas, topRect);
			canvas.restore();
			
			final float mZoom 			= editor.getLayoutController().getZoom();
			
			Paint paint = new Paint();
			// Margins are shifted by the horizontal scroll to line up with the view.
			float startX	= this.startX - editor.getScrollOffsetX();
			float endX	= this.endX - editor.getScrollOffsetX();
			
			float lineY	= (int) (UnitConverter4.toPixelsY(5.0f) * editor.getLayoutController().getZoom());
			float mArmLength	= UnitConverter4.toPixelsX(15.0f) * mZoom;
			float midY	= marginBottom + lineY;
			
			paint.setColor(editor.getColorMode().getBackgroundColor());

			// Opaque
			canvas.drawRect(0, 0, editor.visibleWidth(), midY, paint);

			paint.setColor(Color.GRAY);
			paint.setStyle(Paint.Style.STROKE);
			// The stroke never gets thinner than one pixel.
			paint.setStrokeWidth(Math.max(1.0f, UnitConverter4.toPixelsX(0.5f) * mZoom));
			
			// Left corner mark
			canvas.drawLine(
					startX,				lineY,
					startX - mArmLength,	lineY,
					paint);
			canvas.drawLine(
					startX,				lineY,
					startX,				lineY + mArmLength,
					paint);
			
			// Right corner mark
			canvas.drawLine(
					endX,				lineY,
					endX + mArmLength,		lineY,
					paint);
			canvas.drawLine(
					endX,				lineY,
					endX,				lineY + mArmLength,
					paint);
			
			canvas.drawLine(
					0,					midY,
					editor.visibleWidth(),				midY,
					paint);
			
		} catch (OutOfMemoryError e) {
			// NOP
		}
	}
	
	public final void draw(Canvas canvas) {
		animator.drawFrame(editor, this, canvas);
	}
	
	/**
	 * Needs a bitmap; the animator calls this when the slide has ended.
	 */
	public final void recycle() {
		bitmap.recycle();
		bitmap = null;
	}
}
