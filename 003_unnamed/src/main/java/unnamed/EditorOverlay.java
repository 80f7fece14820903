/*
 * Holds a text renderer loaded with the font of the workbook's default cell format at the given
 * zoom. update, which the constructor also runs, sets visible false and keeps the old font when
 * the host has no data source.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

public final class EditorOverlay {
    public boolean visible = false;
    public TextRun3 renderer = new TextRun3();

    public EditorOverlay(SheetHost sheetHost, ZoomMetrics zoomMetrics) {
        update(sheetHost, zoomMetrics);
    }

    public final void update(SheetHost sheetHost, ZoomMetrics zoomMetrics) {
        WorkbookStyles stylePool = sheetHost.getDataSource();
        if (stylePool == null) {
            this.visible = false;
            return;
        }
        Cell3 defaultXf = stylePool.getDefaultXf();
        this.renderer.loadFont(zoomMetrics, sheetHost.getViewModel(), defaultXf.getFont(), 0, 0);
        this.visible = true;
    }
}
