/*
 * Supplies print preview bitmaps for pages, header and footer, plus the page count, page selection
 * and per-page flags.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.graphics.Bitmap;

public interface PrintPagePreviewProvider {
    Bitmap getFooterBitmap();

    Bitmap getHeaderBitmap();

    int getPageCount();

    Bitmap getPageBitmap(int i);

    void selectPage(int i);

    void setPageFlag(boolean z, int i);
}
