/*
 * Configures a caller's Paint for one drawing role per method, and reports text metrics through
 * fontHeight and maxDigitWidth. SheetCanvasHelper reads maxDigitWidth to scale its snapshot.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.graphics.Paint;

import unnamed.SheetHost;

public interface PaintStyler {
    void applyHighlightPaint(Paint paint, boolean highlighted);

    void copyBasePaint(Paint paint);

    float fontHeight();

    float maxDigitWidth();

    /**
     * In HighlightRenderer this stores the zoom metrics, restyles the base paint and passes the
     * digit width to the data source.
     */
    void onSheetChanged(SheetHost sheetHost, ZoomMetrics zoomMetrics);

    void setBorderStroke(Paint paint);

    void setDashedBorder(Paint paint);

    void setDashedStroke(Paint paint);

    void setFadedOrangeFill(Paint paint);

    void setFadedRedFill(Paint paint);

    void setGrayFill(Paint paint);

    void setGridStroke(Paint paint);

    void setHeaderFill(Paint paint);

    void setHighlightFill(Paint paint);

    void setLightGreenStroke(Paint paint);

    void setOutlineStroke(Paint paint);

    void setSelectionFill(Paint paint);

    void setTitleFill(Paint paint);

    void setWhiteFill(Paint paint);
}
