package unnamed;

import android.graphics.Bitmap;

/**
 * Renders into a bitmap using the size and orientation of a page setup.
 */
public final class CellBitmapRenderer extends CellRenderBase {
	/**
	 * Page width, height and orientation pass unchanged from the page setup to drawToBitmap.
	 */
	public final boolean drawCell(Bitmap bitmap, PageSetup pageSetup) {
		int pageWidth = pageSetup.pageWidth;
		int pageHeight = pageSetup.pageHeight;
		boolean portrait = pageSetup.portrait;
		return super.drawToBitmap(bitmap, pageWidth, pageHeight, portrait);
	}
}
