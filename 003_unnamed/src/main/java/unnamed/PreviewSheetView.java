/*
 * Lays out a sheet for print preview from a PageSetup. The constructor gives it an empty model at
 * 96 dpi; bindSheet then swaps in the sheet's cache, the page zoom and the page's heading and
 * gridline options before drawing.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.norvavio.moffice.spreadsheet.view.EmptySheetModel;
import cn.norvavio.moffice.spreadsheet.view.HighlightRenderer;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

/**
 * Sheet layout bound to a page setup, which decides its zoom, headings and gridlines.
 */
public final class PreviewSheetView extends SheetLayout {

	public PageSetup cellInfo;

	public PreviewSheetView() {
		this.sheetModel = new EmptySheetModel();
		this.scale = new ZoomMetrics(null, 96.0F, 96.0F);
		this.paintStyle = new HighlightRenderer(this.sheetModel, this.scale);
	}

	public final void bindSheet(Sheet sheet, PageSetup pageSetup, boolean applyZoom) {
		this.cellInfo = pageSetup;

		// Without applyZoom the page is laid out at 100 percent.
		int zoom = applyZoom ? pageSetup.zoom : 100;
		this.scale.setZoom(zoom);
		this.sheetModel = sheet.getSheetCache();
		this.paintStyle.onSheetChanged(this.sheetModel, this.scale);

		recalculateLayout();

		// Frozen rows and columns are cleared for the preview layout.
		this.frozenColumnsStart = 0;
		this.frozenRowsStart = 0;
		this.frozenColumnsWidth = 0;
		this.frozenRowsHeight = 0;

		this.mode = pageSetup.includeHeadings ? 0 : 1;
	}

	@Override
	public final boolean hasHeaderOffset() {
		// With no page setup bound, no headings or gridlines are drawn.
		return this.cellInfo != null ? this.cellInfo.includeHeadings : false;
	}

	@Override
	public final boolean canDrawGrid() {
		return this.cellInfo != null ? this.cellInfo.printGridlines : false;
	}

	@Override
	public final Bitmap getPreviewBitmap() {
		return null;
	}

	/**
	 * Positions shift right by the heading width when headings are printed: a column at 200 px
	 * with a 40 px heading lands at 240.
	 */
	@Override
	public final int getScreenX(int xCoordLogical) {
		int xCoordPhy = columnPosition(xCoordLogical);
		if (hasHeaderOffset()) {
			xCoordPhy += getPaddedDigitWidth();
		}
		return xCoordPhy;
	}

	@Override
	public final int getScreenY(int yCoordLogical) {
		int yCoordPhy = rowPosition(yCoordLogical);
		if (hasHeaderOffset()) {
			yCoordPhy += getTextHeight();
		}
		return yCoordPhy;
	}

}
