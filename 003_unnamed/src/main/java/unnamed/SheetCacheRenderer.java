/*
 * Renders sheet panes through two bitmaps that swap roles each frame. A frame is drawn into the
 * front bitmap, reusing pixels copied from the back bitmap (the previous frame), and a pane's
 * layers are repainted only when its visible rect changed. drawOverlay then blits the front bitmap
 * to the screen and swaps the two, so the back bitmap holds the frame just shown. Buffers come
 * from setOffset, which recycles through a small size-keyed pool, or from createBuffers, and one
 * of these must run before drawOverlay. setDrawingCacheEnabled releases everything and leaves the
 * renderer unusable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

/**
 * 双缓冲绘图缓存渲染器：复用上一帧位图，仅重绘各窗格中变化的区域
 */
public final class SheetCacheRenderer implements CanvasLayer {
    /**
     * Holds up to four spare bitmaps handed back when setOffset sees a size change. getBitmap
     * removes an exact-size match from here before allocating a new one.
     */
    private Bitmap[] bitmapPool = new Bitmap[4];

    private Bitmap frontBitmap = null;

    private Bitmap backBitmap = null;

    private ViewPanes.Pane[] layoutSegments;

    public SheetRenderer2[] layers;

    private Rect drawDst = new Rect();

    public Rect srcRect;

    private Rect drawSrc = new Rect();

    public Rect dstRect;

    private Canvas bufferCanvas = new Canvas();

    public int rowOffset;

    public int columnOffset;

    public SheetCacheRenderer(ViewPanes renderState) {
        this.layoutSegments = renderState.panes;

        // Layers are drawn in index order, so slot position, not construction order, decides
        // stacking: image fill, grid lines, cell text, cell fill, then borders. Slots left null
        // are skipped.
        layers = new SheetRenderer2[5];
        layers[0] = new ImageFillRenderer(this);
        layers[1] = new GridLineRenderer(this);
        layers[2] = new CellTextRenderer2(this);
        layers[4] = new BorderRenderer2(this);
        layers[3] = new CellFillRenderer(this);
    }

    @Override
    public final void setOffset(int rowOffset, int columnOffset) {
        if (frontBitmap == null) {
            frontBitmap = getBitmap(rowOffset, columnOffset);
            backBitmap = getBitmap(rowOffset, columnOffset);
        } else {
            // Bitmaps are reallocated only when the requested size differs; rowOffset is compared
            // with width and columnOffset with height.
            if (rowOffset != frontBitmap.getWidth()
                    || columnOffset != frontBitmap.getHeight()) {
                returnBitmap(frontBitmap);
                returnBitmap(backBitmap);
                frontBitmap = getBitmap(rowOffset, columnOffset);
                backBitmap = getBitmap(rowOffset, columnOffset);
            }
        }
        frontBitmap.eraseColor(Color.WHITE);
        backBitmap.eraseColor(Color.WHITE);

    }

    /**
     * Scans the slots in order. The bitmap goes into the first empty slot, or it replaces an
     * earlier entry that matches one dimension and is smaller in the other, and that entry is
     * recycled. For example, returning 800x600 over a pooled 800x400 swaps them. If no slot
     * qualifies, the bitmap itself is recycled.
     */
    private final void returnBitmap(Bitmap bitmap) {
        for (int i = 0; i < bitmapPool.length; i++) {
            Bitmap b = bitmapPool[i];
            if (b == null) {
                bitmapPool[i] = bitmap;
                return;
            }

            if (b.getWidth() == bitmap.getWidth()
                    && b.getHeight() < bitmap.getHeight()) {
                bitmapPool[i] = bitmap;
                b.recycle();
                return;
            } else if (b.getHeight() == bitmap.getHeight()
                    && b.getWidth() < bitmap.getWidth()) {
                bitmapPool[i] = bitmap;
                b.recycle();
                return;
            }
        }
        bitmap.recycle();
    }

    private final Bitmap getBitmap(int columnOffset, int rowOffset) {

        Bitmap b;

        for (int i = 0; i < bitmapPool.length; i++) {
            b = bitmapPool[i];
            if (b != null && b.getWidth() == columnOffset
                    && b.getHeight() == rowOffset) {
                bitmapPool[i] = null;
                return b;
            }
        }

        String message = "bitmap cache created:"
                + columnOffset + "," + rowOffset;
        // On a pool miss, a new RGB_565 bitmap of exactly the requested size is allocated.
        return Bitmap.createBitmap(columnOffset, rowOffset, Bitmap.Config.RGB_565);
    }

    @Override
    public final void drawOverlay(Canvas screen, Paint paint,
                                    SheetLayout viewState) {

        frontBitmap.eraseColor(Color.WHITE);

		bufferCanvas.setBitmap(frontBitmap);

		for (ViewPanes.Pane segment : layoutSegments) {

			if (segment == null || segment.currentRect.isEmpty())
				continue;

			Rect currentRect = segment.currentRect;

			Rect previousRect = segment.previousRect;
			
			Point offset = segment.screenOrigin;
			
			dstRect = currentRect;
			
			srcRect = previousRect;

			bufferCanvas.save();

			// Translating by the pane's screen origin minus its rect's top-left maps sheet
			// coordinates inside currentRect onto the pane's place in the buffer. The clip keeps
			// layer output inside the pane.
			bufferCanvas.translate(offset.x - currentRect.left, offset.y
					- currentRect.top);
			bufferCanvas.clipRect(currentRect);

			// Layers are repainted only when the pane's rect moved or resized. An unchanged pane
			// is rebuilt purely from the copied previous frame.
			if (!currentRect.equals(previousRect)) {
                
				CellRange currentRange = segment.screenInfo;

				viewState.sheetModel.notifyCellEvent(
						currentRange.startRow, currentRange.endRow);

				// These offsets are set to the range's top-left before the layers run, so they
				// hold the current pane's origin while its layers draw.
				columnOffset = viewState.getColumnLeft(currentRange.startColumn);

				rowOffset = viewState.getRowTop(currentRange.startRow);

				for (SheetRenderer2 layer : layers) {
					if (layer != null) {
						layer.drawContent(bufferCanvas, paint, currentRange,
								viewState);
					}
				}
			}

			// The previous frame is copied after any repaint, so where the old and new rects
			// overlap, the old pixels win. drawDst is read from the back buffer in screen
			// coordinates and drawn into drawSrc in sheet coordinates. For example, with origin
			// (0,0), previous left 100 and current left 130, screen x 30 to the previous width
			// lands at sheet x 130 to the previous right, shifting old content 30 pixels left.
			if (!previousRect.isEmpty()) {
				int leftChange = currentRect.left - previousRect.left;
				int topChange = currentRect.top - previousRect.top;

				drawDst.set(offset.x + leftChange, offset.y + topChange, offset.x
						+ previousRect.width(), offset.y + previousRect.height());

				drawSrc.set(currentRect.left, currentRect.top, previousRect.right,
						previousRect.bottom);

				// If either change is negative, both left and top edges fall back to the previous
				// rect's own position. The copy then lays the whole old region back where it was,
				// and the repaint covers the rest.
				if (leftChange < 0 || topChange < 0) {
					drawDst.left = offset.x;
					drawDst.top = offset.y;
					drawSrc.left = previousRect.left;
					drawSrc.top = previousRect.top;
				}

				bufferCanvas.drawBitmap(backBitmap, drawDst, drawSrc, paint);
			}

			bufferCanvas.restore();
		}

		screen.drawBitmap(frontBitmap, 0, 0, paint);

		// The swap makes the frame just shown the back buffer, which the next call copies from and
		// getDrawingCache returns.
		Bitmap temp = backBitmap;
		backBitmap = frontBitmap;
		frontBitmap = temp;

	}

    /**
     * Allocates ARGB_8888 front and back buffers when none exist, when the front one was recycled,
     * or when the size changed. Unlike setOffset, it bypasses the pool. Only the front buffer is
     * cleared to white.
     */
    public final void createBuffers(int width, int height) {
        if (frontBitmap == null || frontBitmap.isRecycled()) {
            frontBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else if (width != frontBitmap.getWidth()
                || height != frontBitmap.getHeight()) {
            frontBitmap.recycle();
            frontBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        frontBitmap.eraseColor(Color.WHITE);
    }

    /**
     * 释放全部缓存资源
     *
     * @param clear 为 true 时仅丢弃前后缓冲位图的引用而不回收
     */
    @Override
    public final void setDrawingCacheEnabled(boolean clear) {

        srcRect = null;
        dstRect = null;

        // Pooled spares are recycled whatever the flag is.
        if (bitmapPool != null) {
            for (int i = 0; i < bitmapPool.length; i++) {

                Bitmap back = bitmapPool[i];
                if (back != null && !back.isRecycled()) {
                    back.recycle();
                }
                bitmapPool[i] = null;
            }
        }

        if (clear) {
            frontBitmap = null;
            backBitmap = null;
        }

        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            frontBitmap.recycle();
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
        }

        // Every field is nulled, so no other method can be used afterwards.
        bitmapPool = null;
        frontBitmap = null;
        backBitmap = null;
        drawDst = null;
        drawSrc = null;
        bufferCanvas = null;

        layoutSegments = null;
        layers = null;

    }

    @Override
    public final Bitmap getDrawingCache() {
        // After drawOverlay, this is the frame last blitted to the screen.
        return backBitmap;
    }

}
