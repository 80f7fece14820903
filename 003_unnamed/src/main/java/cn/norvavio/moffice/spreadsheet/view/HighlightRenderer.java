/*
 * Cell paint style that uses the in-cell editor's text style while the editor overlay is visible.
 * onSheetChanged stores the new zoom metrics, refreshes the overlay and restyles the base paint.
 * It then passes maxDigitWidth() to the sheet's data source when one exists.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.graphics.Paint;

import unnamed.EditorOverlay;
import unnamed.SheetHost;
import unnamed.TextMeasureUtil;

public final class HighlightRenderer extends DefaultCellPaintStyle {
    private EditorOverlay editorOverlay = null;

    public HighlightRenderer(SheetHost sheetHost, ZoomMetrics zoomMetrics) {
        super(zoomMetrics);
        this.editorOverlay = new EditorOverlay(sheetHost, zoomMetrics);
    }

    @Override
    public final void onSheetChanged(SheetHost sheetHost, ZoomMetrics zoomMetrics) {
        this.scale = zoomMetrics;
        this.editorOverlay.update(sheetHost, this.scale);
        applyBaseTextStyle(this.basePaint);
        if (sheetHost.getDataSource() != null) {
            sheetHost.getDataSource().setScale(maxDigitWidth());
        }
    }

    @Override
    protected final void applyBaseTextStyle(Paint paint) {
        // While the overlay is visible, the paint takes the overlay renderer's style plus a fixed
        // color, and the parent style is skipped.
        if (this.editorOverlay.visible) {
            TextMeasureUtil.applyStyle(this.editorOverlay.renderer, paint);
            paint.setColor(-16777216);
            return;
        }
        super.applyBaseTextStyle(paint);
    }
}
