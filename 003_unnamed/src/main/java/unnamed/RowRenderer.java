package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import java.util.List;

/**
 * Renders the chart's key entries inside their box: an optional background fill and
 * border, then for each entry its key symbol and its wrapped name.
 */
public final class RowRenderer extends CellBorderRenderer {

    /**
     * Fills the box background and draws its border, then draws each entry's key symbol
     * (square, line, circle or the marker from drawCellFrame, by series type) and its name
     * wrapped to the entry's width. Drawing stops at the first entry whose values are all NaN.
     *
     * @param g     canvas to draw on
     * @param paint paint used for shapes and text
     * @param chart the chart whose key entries are drawn
     */
    public final void drawRows(Canvas g, Paint paint, Chart chart) {

        SeriesListModel background = chart.getBackground();
        // Without a background model, nothing is drawn: no frame, no entries.
        if (background == null) return;

        ChartMetrics metrics = chart.getLayout().layoutState;
        List<SeriesKey> entries = background.getItems();
        // The layout state must be present here; its tick bounds need one rectangle per entry.
        List<RectBounds> tickBounds = metrics.tickBounds;
        RectBounds bounds = metrics.plotBounds;

        // --- Draw background fill and border frame ---
        RectBounds bb = chart.getLayout().layoutState.plotBounds;
        float l = bb.left;
        float t = bb.top;
        float right = bb.right;
        float bottom = bb.bottom;

        CellRef2 link = chart.getBackground().getOwner();
        if (link != null) {
            // bc stays 0, which is fully transparent, when there is no link record.
            int bc = 0;  // border color
            if (link.getLink() != null) {
                // Index 77 gives black; any other index is looked up in the palette.
                if (link.getLink().getStyle() == 77)
                    bc = 0xFF000000;  // automatic color is black
                else
                    bc = 0xFF000000 + chart.getPalette().getColor(link.getLink().getStyle());
            }

            int fc = 0;  // fill color
            // Index 78 turns off the fill and also the border, because the border is drawn only
            // inside the fill branch.
            boolean canFill = true;
            if (link.getBorder() != null) {
                if (link.getBorder().getForegroundIndex() == 77)
                    fc = 0xFF000000;  // black fill (auto)
                else if (link.getBorder().getForegroundIndex() == 78)
                    canFill = false;  // neither fill nor border
                else
                    fc = 0xFF000000 + chart.getPalette().getColor(link.getBorder().getForegroundIndex());
            }
            if (canFill) {
                paint.setColor(fc);
                paint.setStyle(Paint.Style.FILL);
                g.drawRect(l, t, right, bottom, paint);

                // The border is drawn only when position is non-zero.
                if (link.position != 0) {
                    paint.setColor(bc);
                    paint.setStyle(Paint.Style.STROKE);
                    g.drawRect(l, t, right, bottom, paint);
                }
            }
        }

        // --- Save clip and set up paint ---
        g.save();
        g.clipRect(bounds.left - 1, bounds.top - 1,
                bounds.right + 1, bounds.bottom + 1, Region.Op.INTERSECT);

        // Stroke width 0 draws hairlines one pixel wide at any scale.
        paint.setStrokeWidth(0);

        int entryCount = entries.size();
        ShapeProperties ls = null;  // line/stroke props for current entry

        for (int i = 0; i < entryCount; i++) {
            SeriesKey entry = entries.get(i);
            RectBounds entryBounds = tickBounds.get(i);
            ls = null;
            if (entry == null) continue;

            paint.setColor(0xFF000000);

            String labText = "";
            if (entry != null) {
                labText = entry.name;
                if (entry.point != null) {
                    if (entry.point.getYSource() != null) {
                        List<Double> vals = entry.point.getYSource().getValues();
                        if (vals != null) {
                            // count starts at -1, so it equals size - 1 exactly when every value
                            // is NaN, e.g. 3 NaNs give 2. An empty list also matches. The break
                            // ends the whole entry loop, not just this entry.
                            int count = -1;
                            for (int j = 0; j < vals.size(); j++) {
                                double val = vals.get(j);
                                if (Double.isNaN(val)) {
                                    count++;
                                }
                            }
                            // If all values are NaN, stop drawing the remaining entries
                            if (count == vals.size() - 1) {
                                break;
                            }
                        }
                    }
                    if (entry.point.axisFor(Short.valueOf((short) i)) != null) {
                        ls = resolveProps(entry.point, Short.valueOf((short) i));
                    }
                }
            }

            // --- Draw swatch icon based on series type ---
            ChartMetrics ch = chart.getLayout().layoutState;
            Series series = entry.point;
            BarRecord box = series != null && series.getDefaultAxis() != null
                    ? series.getDefaultAxis().getMargin() : null;
            short idx = 0;
            if (series != null && series.getDefaultAxis() != null) {
                idx = series.getDefaultAxis().getColumnSpan();
            }

            float swatchH = ch.titleSize.width;
            int fontColor = getFontColor(entry.point, chart.getPalette(), entry.index);
            int lineColor = getDefaultColor(entry.point, chart.getPalette(), entry.index);
            paint.setColor(fontColor);
            paint.setStyle(Paint.Style.FILL);

            // The swatch is centred in the title-width area, 8 px below the entry top.
            float cx = entryBounds.left + swatchH / 2f;
            float cy = entryBounds.top + 8.0f;

            if (entry.keyType == ChartType.Bar) {
                // Filled square swatch + stroke border
                if (ls != null) {
                    g.save();
                    g.clipRect(cx - 7, cy - 7, cx + 7, cy + 7);
                    drawStyledCell(g, paint, chart, ls, cx - 7, cx + 7, cy - 7, cy + 7);
                    g.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    g.drawRect(cx - 7, cy - 7, cx + 7, cy + 7, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(lineColor);
                g.drawRect(cx - 7, cy - 7, cx + 7, cy + 7, paint);

            } else if (entry.keyType == ChartType.Scatter) {
                // Horizontal line through the swatch centre
                paint.setColor(lineColor);
                g.drawLine(entryBounds.left, entryBounds.top + 8,
                        entryBounds.left + swatchH, entryBounds.top + 8, paint);
                drawCellFrame(g, paint, series, box, ls, chart, idx, cx, cy);

            } else if (entry.keyType == ChartType.Line) {
                paint.setColor(lineColor);
                g.drawLine(entryBounds.left, entryBounds.top + 8,
                        entryBounds.left + swatchH, entryBounds.top + 8, paint);

            } else if (entry.keyType == ChartType.Area) {
                paint.setColor(0xFF000000);
                g.drawLine(entryBounds.left, entryBounds.top + 8,
                        entryBounds.left + swatchH, entryBounds.top + 8, paint);

            } else if (entry.keyType == ChartType.Pie) {
                // Circle swatch, filled plainly or with the entry's style
                if (ls != null) {
                    g.save();
                    pathBuffer.addCircle(cx, cy, 7, Path.Direction.CCW);
                    g.clipPath(pathBuffer);
                    drawStyledCell(g, paint, chart, ls, cx - 7, cx + 7, cy - 7, cy + 7);
                    g.restore();
                } else {
                    g.drawCircle(cx, cy, 7, paint);
                }
                paint.setColor(lineColor);
                paint.setStyle(Paint.Style.STROKE);
                g.drawCircle(cx, cy, 7, paint);

            } else {
                // Default: marker drawn by drawCellFrame
                if (ls != null) {
                    paint.setColor(lineColor);
                }
                drawCellFrame(g, paint, series, box, ls, chart, idx, cx, cy);
            }

            // --- Draw wrapped text label ---
            if (labText != null) {
                paint.setTextSize(15F);
                paint.setTextAlign(Paint.Align.LEFT);

                PointStyle anchor = chart.getBackground().getAnchor();
                int g2 = anchor != null ? chart.getPalette().getColor(anchor.labelIndex) : 0xFF000000;
                paint.setColor(g2);
                float lineSpacing = getTextHeight(paint);

                float barFactor = chart.getLayout().layoutState.barWidthFactor;
                float h = chart.getLayout().layoutState.titleSize.width;
                // Names wrap in the entry width left after the swatch area.
                float wrapWidth = entryBounds.width() - h - barFactor;

                int lineIdx = 1;
                int offset;
                int len;
                do {
                    len = labText.length();
                    offset = paint.breakText(labText, true, wrapWidth, null);
                    // A zero break count is forced to 1 so the loop always advances.
                    if (offset == 0) offset = 1;
                    if (labText.length() == 0) break;
                    String seg = labText.substring(0, offset);
                    labText = labText.substring(offset);
                    g.drawText(seg, entryBounds.left + h + barFactor,
                            (int) (entryBounds.top + (lineIdx - 0.2) * lineSpacing), paint);
                    lineIdx++;
                } while (offset < len);
            }
        }

        g.restore();
    }

}
