/*
 * Draws a page's header and footer text for print preview. drawContent acts only on a
 * PreviewSheetView: it places a header band above and a footer band below the page's content
 * rectangle, parses each text with FormatCodeParser into the shared ImageExport, and hands the
 * parsed sections to drawBorders, which draws them through SheetRenderer. The header must be drawn
 * before the footer text is parsed, because each parse clears and refills the same
 * formatter.header.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

/**
 * Renders the header and footer of a page bound to a {@link PreviewSheetView}.
 */
public final class CellBorderRenderer2 implements SheetRenderer2 {
	private ImageExport formatter = null;
	private Rect cellRect;

	private HeaderFooterTextLayout borderStyle;

	public CellBorderRenderer2(ImageExport formatParser) {
		this.cellRect = new Rect();
		this.borderStyle = new HeaderFooterTextLayout();
		this.formatter = formatParser;
	}

	/**
	 * Draws the three sections of one header/footer into the given rectangle.
	 */
	private void drawBorders(Canvas canvasBitmap, Rect borderRect,
			ImageExport.HeaderFooter textSection, ZoomMetrics zoom) {
		SheetRenderer mainRenderer = SheetRenderer.getInstance();

		// The one HeaderFooterTextLayout is refilled for each section index 0, 1 and 2 in turn,
		// and a section is drawn only when initFromStyle returns true for it.
		boolean topValid = borderStyle.initFromStyle(zoom, textSection, (short) 0);
		if (topValid) {
			mainRenderer.drawContent(canvasBitmap, borderRect, borderStyle);
		}

		boolean bottomValid = borderStyle.initFromStyle(zoom, textSection, (short) 1);
		if (bottomValid) {
			mainRenderer.drawContent(canvasBitmap, borderRect, borderStyle);
		}

		boolean rightValid = borderStyle.initFromStyle(zoom, textSection, (short) 2);
		if (rightValid) {
			mainRenderer.drawContent(canvasBitmap, borderRect, borderStyle);
		}
	}

	@Override
	public final boolean drawContent(Canvas targetGrid, Paint targetPaint, CellRange targetRect,
			SheetLayout targetComputer) {
		boolean targetAvailable = false;
		if (targetComputer instanceof PreviewSheetView) {

			PageSetup printConfig = ((PreviewSheetView) targetComputer).cellInfo;

			int leftPos = printConfig.pageContentRect.left;
			int rightPos = printConfig.pageContentRect.right;

			// The header band runs from the header margin, converted from points to pixels, down
			// to the top of the content; a margin of 30 px and a content top of 72 give a band
			// from 30 to 72.
			int topPos = (int) targetComputer.scale.pointToPixelY(printConfig.headerMargin);
			int bottomPos = printConfig.pageContentRect.top;
			this.cellRect.left = leftPos;
			this.cellRect.right = rightPos;
			this.cellRect.top = topPos;
			this.cellRect.bottom = bottomPos;

			FormatCodeParser.parseHeaderFooter(printConfig.headerText, formatter);
			drawBorders(targetGrid, this.cellRect, formatter.header, targetComputer.scale);

			// The footer band starts the footer margin below the content bottom and ends at the
			// page bottom; left and right stay as set for the header.
			topPos = printConfig.pageContentRect.bottom
					+ (int) targetComputer.scale.pointToPixelY(printConfig.footerMargin);
			bottomPos = printConfig.pageBounds.bottom;
			this.cellRect.top = topPos;
			this.cellRect.bottom = bottomPos;

			FormatCodeParser.parseHeaderFooter(printConfig.footerText, formatter);
			drawBorders(targetGrid, this.cellRect, formatter.header, targetComputer.scale);

			targetAvailable = true;
		}

		return targetAvailable;
	}
}
