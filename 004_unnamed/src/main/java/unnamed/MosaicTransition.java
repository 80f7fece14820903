/*
 * Reveals backBitmap in 2700 cells (60 by 45), taken in cellOrder. Each frame clips out the cells
 * that still show the front, paints backBitmap into frontBitmap everywhere else, then draws
 * frontBitmap out.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;

public final class MosaicTransition extends PageFlipAnimation {
	private int columnCount = 60;
	private int rowCount = 45;
	private Rect srcRect;
	private Rect dstRect;
	private float cellWidth;
	private float cellHeight;
	private int[] cellOrder;
	private Canvas canvas2;

	public MosaicTransition(ChartHolder parent, Bitmap canvas, Bitmap from, Bitmap to) {
		super(parent, canvas, from, to);
		// Canvas draws only into a mutable bitmap, so an immutable one is copied as RGB_565; a
		// mutable one is painted into directly.
		if (!frontBitmap.isMutable()) {
			frontBitmap = BitmapUtils.copyBitmap(frontBitmap, Bitmap.Config.RGB_565);
		}
		this.srcRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
		this.dstRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
		this.cellWidth = (frontBitmap.getWidth() * 1f) / columnCount;
		this.cellHeight = (frontBitmap.getHeight() * 1f) / rowCount;
		this.cellOrder = BitmapUtils.shuffledIndices(columnCount * rowCount);
		this.canvas2 = new Canvas();
	}

	@Override
	public final void onProgress(float t) {
		super.onProgress(t);

		// The number of cells still excluded: t=0.25 gives 2025, t=0.5 gives 1350, and t=1 gives
		// 0, so the whole back is painted.
		int count = (int) (cellOrder.length * (1 - t));

		canvas2.setBitmap(frontBitmap);
		canvas2.save();

		// cells still covered by the front page are excluded from the back page draw
		int row, col;
		for (int i = 0; i < count; i++) {
			// Index 125 maps to row 2, column 5.
			row = cellOrder[i] / columnCount;
			col = cellOrder[i] % columnCount;
			canvas2.clipRect(col * cellWidth, row * cellHeight, col * cellWidth + cellWidth, row * cellHeight + cellHeight,
					Region.Op.DIFFERENCE);
		}

		// restore drops the clips, but the paint stays in frontBitmap, so revealed cells stay
		// revealed across frames.
		canvas2.drawBitmap(backBitmap, srcRect, srcRect, paint);
		canvas2.restore();
		drawBitmap(frontBitmap, dstRect, dstRect, paint);
	}
}
