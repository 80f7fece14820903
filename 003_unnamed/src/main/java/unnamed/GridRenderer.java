/*
 * Draws the series values as a table below the plot body, then the row names and key symbols to
 * the left of that table. drawGrid first checks the chart's sections and overlay, then writes each
 * series' values centred in its column. When the layout is horizontal, it adds a category label
 * row on top. It then works out the label column width, draws grid lines as the overlay flags ask,
 * and passes the row count and that width to drawLegendEntries. drawLegendEntries walks the same
 * entry list with the same skip test, so its rows line up with the value rows. Both methods reuse
 * the caller's Paint, changing its color, style, size and alignment as they go.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;
import java.util.Map;

/**
 * Draws the series values below the plot area as a grid: one column per category and one
 * row per series, with optional category labels, grid lines and the series keys at the
 * left of each row.
 */
public final class GridRenderer extends CellBorderRenderer {


    /**
     * Draws the value grid below the plot area. Nothing is drawn unless the chart has a
     * section whose element is not a LegendFlagsRecord, AxisFlagsRecord, DataPointRecord
     * or AxisLineRecord, and the chart has an overlay.
     *
     * <p>Each row is 25 px tall. When the layout is horizontal, an extra first row holds
     * the category labels.
     *
     * @param canvas Canvas to draw on
     * @param paint  Paint object for styling (color, text size)
     * @param chart  the chart to draw
     */
    public final void drawGrid(Canvas canvas, Paint paint, Chart chart) {
        // The scan stops at the first section whose element is none of the four listed record
        // types. If every section is one of them, or the map is empty, the method returns without
        // drawing anything.
        boolean hasOtherElement = false;
        for (Map.Entry<Short, Section> entry : chart.getSeriesMap().entrySet()) {
            Section section = entry.getValue();
            SeriesEntry style = section.getStyle();
            ChartElement elem = style.getElement();

            if (elem instanceof LegendFlagsRecord) continue;
            if (elem instanceof AxisFlagsRecord) continue;
            if (elem instanceof DataPointRecord) continue;
            if (elem instanceof AxisLineRecord) continue;
            hasOtherElement = true;
            break;
        }
        if (!hasOtherElement) return;

        if (chart.getOverlay() == null) return;

        // Reset clears style, alignment and size left by earlier drawing, so this method starts
        // from Paint defaults.
        paint.reset();
        paint.setAntiAlias(true);

        NoteBlock overlay = chart.getOverlay();
        paint.setColor(0xFF000000);  // opaque black

        PanelLayout layout = chart.getLayout();
        RectBounds plotBounds = layout.bodyRect;
        // panelSize starts as keyScale but is replaced by the column width for each counted
        // series. The start value only survives when no series has values.
        float panelSize = layout.keyScale;
        SeriesListModel legendModel = overlay.block;
        ChartMetrics metrics = layout.layoutState;

        if (legendModel != null) {
            List<SeriesKey> entries = legendModel.getItems();
            int rows = 0;
            // Measured before the text size is set to 15 below, so this is the height at the reset
            // paint's default size.
            float lineH = getTextHeight(paint);
            float maxLabelWidth = 0;  // widest series name width

            Axis axis = chart.getPrimaryPlot().getLeftAxis();
            List<String> catLabels = null;
            // Category labels come only from the primary plot's left axis and only in horizontal
            // layout; otherwise catLabels stays null and the label row stays empty.
            if (layout.horizontal && axis instanceof CategoryAxis) {
                CategoryAxis catAxis = (CategoryAxis) axis;
                if (axis instanceof CategoryAxis) {
                    catLabels = catAxis.getLabels();
                }
            }
            int valueRow = 0;

            // cats is the largest value count over all entries, so every row shares one column
            // count. For example, series with 3 and 5 values give cats = 5, each column is (right
            // - left) / 5 wide, and the 3-value row leaves its last two cells empty.
            int cats = 0;
            for (SeriesKey ce : entries) {
                if (ce.point != null && ce.point.getYSource() != null && cats < ce.point.getYSource().getValues().size()) {
                    cats = ce.point.getYSource().getValues().size();
                }
            }
            for (SeriesKey se : entries) {
                if (se.point == null) continue;
                Series series = se.point;
                if (series.getYSource() == null) continue;
                int points = series.getYSource().getValues().size();

                if (points <= 0) continue;

                if (cats < points) {
                    cats = points;
                }
                // Only series with at least one value are counted as rows. drawLegendEntries
                // relies on this count and on the same skip test.
                rows++;

                // The first counted row sets the width to its name width plus 2 px; a later row
                // replaces it when its name is wider.
                if (valueRow == 0) {
                    maxLabelWidth = 2 + paint.measureText(se.name);
                } else if (maxLabelWidth < paint.measureText(se.name)) {
                    maxLabelWidth = 2 + paint.measureText(se.name);
                }

                // compute column width; the first row holds the category labels when horizontal
                panelSize = (plotBounds.right - plotBounds.left) / cats;
                // In horizontal layout the first series moves to row 1, leaving row 0 for category
                // labels. The baselines then fall at bottom + 50 + 0.8 * lineH + 3, then bottom +
                // 75 + ..., and so on.
                if (layout.horizontal && valueRow == 0) {
                    valueRow = 1;
                }

                for (int ci = 0; ci < points; ci++) {
                    List<Double> vals = series.getYSource().getValues();
                    double v = (ci < vals.size()) ? vals.get(ci) : 0;

                    paint.setTextAlign(Paint.Align.CENTER);

                    paint.setTextSize(15F);
                    if (layout.horizontal && catLabels != null) {
                        // The label for column ci is centred at left + panelSize * (ci + 0.5) and
                        // redrawn at the same spot for each series. catLabels must hold at least
                        // as many items as this series has values.
                        canvas.drawText(catLabels.get(ci), (float) (plotBounds.left + panelSize * (ci + 0.5)), (float) (plotBounds.bottom + 25 + lineH * 0.8 + 3), paint);
                    }
                    float cx = (float) (plotBounds.left + panelSize * (ci + 0.5));
                    // Each row is a 25 px band. Without the label row, row 0's baseline is bottom
                    // + 25 + 0.8 * lineH + 3, just inside the band that starts at bottom + 25.
                    float cy = (float) (plotBounds.bottom + 25 * (valueRow + 1) + lineH * 0.8 + 3);
                    canvas.drawText(String.valueOf(v), cx, cy, paint);
                }
                valueRow++;
            }


            // pw is the width of the name column left of the grid. Take a widest name measuring 80
            // px, so maxLabelWidth is 82. Without metrics pw is 1.5 times that, 123. With metrics
            // and no underline it is 9/8 of it, 92.25. With underline and tick bounds it is the
            // widest of the first rows tick bounds.
            float pw = maxLabelWidth;
            List<RectBounds> tickBounds = null;
            if (metrics == null) {
                pw += pw / 2;
                // tickBounds already null
            } else {
                tickBounds = metrics.tickBounds;
                if (overlay.underlined) {
                    if (tickBounds.size() > 0) {
                        pw = 0;
                        // This needs tickBounds to hold at least rows items whenever it is not
                        // empty.
                        for (int ti = 0; ti < rows; ti++) {
                            pw = (ti == 0 || pw < tickBounds.get(ti).width()) ? tickBounds.get(ti).width() : pw;
                        }
                    }
                } else {
                    pw += pw / 8;
                }
            }

            // column-grid lines
            float gridBottom = plotBounds.bottom + 25 * (rows + 1);
            // gridBottom is the lower edge of the last row. With 3 rows it is bottom + 100, or
            // bottom + 125 in horizontal layout, because of the extra category row.
            if (layout.horizontal) {
                gridBottom = plotBounds.bottom + 25 * (rows + 2);
            }
            // ci = -1 is the left edge of the name column at left - pw - 6, drawn only when
            // shaded. It starts below the category row in horizontal layout, because that row has
            // no cell in the name column. ci = 0 and ci = cats are the outer grid edges, also
            // drawn only when shaded. Inner separators are drawn only when bordered.
            for (int ci = -1; ci <= cats; ci++) {
                if (ci == -1) {
                    if (!overlay.shaded) continue;
                    canvas.drawLine(plotBounds.left - pw - 6, (layout.horizontal ? plotBounds.bottom + 50 : plotBounds.bottom + 25), plotBounds.left - pw - 6, gridBottom, paint);
                } else {
                    float deltaX = plotBounds.left + ci * panelSize;
                    if (ci == 0 || ci == cats) {
                        if (overlay.shaded) {
                            if (layout.horizontal) {
                                canvas.drawLine(deltaX, plotBounds.bottom + 25, deltaX, gridBottom, paint);
                            } else {
                                canvas.drawLine(deltaX, plotBounds.bottom, deltaX, gridBottom, paint);
                            }
                        }
                    } else if (overlay.bordered) {
                        if (layout.horizontal) {
                            canvas.drawLine(deltaX, plotBounds.bottom + 25, deltaX, gridBottom, paint);
                        } else {
                            canvas.drawLine(deltaX, plotBounds.bottom, deltaX, gridBottom, paint);
                        }
                    }
                }
            }

            // ri = -1 is the top edge over the value columns only: at the plot bottom, or at
            // bottom + 25 in horizontal layout. ri = 0 and ri = rows span from the name column to
            // the right edge and need shaded. Inner row lines need overlay.hidden. All lines are
            // spaced 25 px, offset one extra row in horizontal layout.
            for (int ri = -1; ri <= rows; ri++) {
                float x1, y1, x2, y2;
                if (-1 == ri) {
                    if (!overlay.shaded) continue;
                    if (!layout.horizontal) {
                        canvas.drawLine(plotBounds.left, plotBounds.bottom, plotBounds.right, plotBounds.bottom, paint);
                        continue;
                    }
                    x1 = plotBounds.left;
                    y1 = plotBounds.bottom + 25;
                    x2 = plotBounds.right;
                    y2 = plotBounds.bottom + 25;
                } else if (ri == 0 || ri == rows) {
                    if (overlay.shaded) {
                        x1 = plotBounds.left - pw - 6;
                        x2 = plotBounds.right;
                        if (layout.horizontal) {
                            y1 = (ri + 2) * 25 + plotBounds.bottom;
                            y2 = (ri + 2) * 25 + plotBounds.bottom;
                        } else {
                            y1 = (ri + 1) * 25 + plotBounds.bottom;
                            y2 = (ri + 1) * 25 + plotBounds.bottom;
                        }
                        canvas.drawLine(x1, y1, x2, y2, paint);
                        continue;
                    }
                    continue;
                } else if (overlay.hidden) {
                    x1 = plotBounds.left - pw - 6;
                    x2 = plotBounds.right;
                    if (layout.horizontal) {
                        y1 = (ri + 2) * 25 + plotBounds.bottom;
                        y2 = (ri + 2) * 25 + plotBounds.bottom;
                    } else {
                        y1 = (ri + 1) * 25 + plotBounds.bottom;
                        y2 = (ri + 1) * 25 + plotBounds.bottom;
                    }
                } else {
                    continue;
                }
                canvas.drawLine(x1, y1, x2, y2, paint);
            }


            // The row height 25 goes in as lineH. pw + 3 is the text offset, so names start at
            // left - pw - 3, 3 px right of the name column's left line.
            drawLegendEntries(canvas, paint, chart, overlay, layout, entries, tickBounds, plotBounds, 25, pw + 3, rows);
        }
    }

    /**
     * Draws the name of each series row, wrapped to the available width, and, when the
     * overlay asks for keys, the key symbol for the series chart type:
     *   <ul>
     *     <li>Bar     → filled (or styled) square with a border</li>
     *     <li>Scatter → line plus the marker drawn by drawCellFrame</li>
     *     <li>Line    → line in the series color</li>
     *     <li>Area    → black line</li>
     *     <li>Pie     → filled (or styled) circle with a border</li>
     *     <li>other   → marker drawn by drawCellFrame</li>
     *   </ul>
     */
    private void drawLegendEntries(Canvas canvas, Paint paint, Chart
            chart, NoteBlock ref, PanelLayout panel, List<SeriesKey> entries,
                                   List<RectBounds> tickBounds, RectBounds bounds,
                                   float lineH, float textW, int rows) {

        RectBounds frame = null;
        // top starts at the plot bottom and moves down one row per entry at the end of each pass.
        float top = bounds.bottom;
        ShapeProperties props = null;
        BarRecord box = null;

        // Walks the entries counted as rows, skipping those without points, so tickBounds, when
        // present, needs at least `rows` items.
        int ki = 0;
        for (int ei = 0; ei < rows; ei++) {
            SeriesKey se = entries.get(ki++);
            // Same skip test as drawGrid's row count, so the ei-th drawn name matches the ei-th
            // value row. Because drawGrid counted rows with this test, the list holds at least
            // rows qualifying entries.
            while (se == null || se.point == null || se.point.getYSource() == null
                    || se.point.getYSource().getValues().size() <= 0) {
                se = entries.get(ki++);
            }
            props = null;
            if (se != null && se.point != null) {
                // reads the series' section element; the fill is looked up in any case
                try {
                    se.point.getSeriesGroup().getStyle().getElement();
                } finally {
                    // The style lookup is keyed by the row number ei; without an axis for that
                    // key, props stays null and the plain fill is used.
                    if (se.point.axisFor(Short.valueOf((short) ei)) != null) {
                        props = resolveProps(se.point, Short.valueOf((short) ei));
                    }
                }
            }

            if (tickBounds != null) {
                frame = tickBounds.get(ei);
            }

            paint.setColor(0xFF000000);

            // the first row sits one row lower when the category label row is shown
            float y;
            // Rows are 25 px apart. With lineH 25, the first row's y is bottom + 27, or bottom +
            // 52 when the category row is shown. Each later row's y is the previous y plus 25,
            // because top is set to y - 2.
            if (ei == 0) {
                if (panel.horizontal) {
                    y = 2 * lineH + 2 + top;
                } else {
                    y = 2 + lineH + top;
                }
            } else {
                y = 2 + lineH + top;
            }

            int lineIdx = 1;
            String text = se.name;
            paint.setTextSize(15F);
            paint.setTextAlign(Paint.Align.LEFT);


            // The name color is the palette color at the series list anchor's label index, or
            // black when there is no anchor.
            PointStyle anchor = ref.block.getAnchor();
            paint.setColor(anchor != null ? chart.getPalette().getColor(anchor.labelIndex) : 0xFF000000);
            float lineSpacing = getTextHeight(paint);


            ChartMetrics metrics = chart.getLayout().layoutState;
            float swatchW;
            float labelW;
            // Without layout metrics, fixed sizes of 2 px for the swatch factor and 30 px for the
            // key slot are used.
            if (metrics == null) {
                swatchW = 2.0f;
                labelW = 30.0f;
            } else {
                swatchW = metrics.barWidthFactor;
                labelW = metrics.titleSize.width;
            }


            float avail;
            // Without a tick frame, the room is the name's own width plus 32 px, so the name fits
            // on one line.
            if (frame != null) {
                avail = frame.width() - labelW - swatchW;
            } else {
                avail = paint.measureText(text) + 32;
            }
            int offset;
            int len;
            // breakText returns how many characters fit in avail; a result of 0 is forced to 1, so
            // each pass consumes at least one character and the loop ends. For example, a
            // 20-character name with 12 fitting draws 12, then 8, on lines spaced lineSpacing
            // apart. The loop stops once a pass takes all that remained.
            do {
                len = text.length();
                int breakCount = paint.breakText(text, true, avail, null);
                offset = (breakCount == 0) ? 1 : breakCount;
                if (text.length() == 0) break;
                String line = text.substring(0, offset);
                text = text.substring(offset);
                // With an underline, text moves right by labelW + swatchW to leave room for the
                // key symbol drawn below.
                if (!ref.underlined) {
                    canvas.drawText(line, bounds.left - textW, (int) (y + (lineIdx - 0.2) * lineSpacing), paint);
                } else {
                    canvas.drawText(line, bounds.left - textW + labelW + swatchW, (int) (y + (lineIdx - 0.2) * lineSpacing), paint);
                }
                lineIdx++;
            } while (offset < len);


            // Key symbols are drawn only when the overlay is underlined.
            if (ref.underlined) {
                Series series = se.point;
                box = null;
                if (series != null && series.axisFor(Short.valueOf((short) ei)) != null) {
                    box = series.axisFor(Short.valueOf((short) ei)).getMargin();
                }
                ChartMetrics dMetrics = chart.getLayout().layoutState;
                short idx = 0;
                if (series != null) {
                    idx = series.getDefaultAxis().getColumnSpan();
                }


                float labelWidth;
                if (dMetrics == null) {
                    labelWidth = 30.0f;
                } else {
                    labelWidth = dMetrics.titleSize.width;
                }


                // The symbol centre sits half a row below y minus 2 px, so with lineH 25 that is y
                // + 10.5. It is centred horizontally in a slot of labelWidth starting at the name
                // column's text edge.
                float cy = y + lineH / 2.0f - 2.0f;
                // The font color fills the symbol, and the default color strokes its frame or
                // line.
                int markerFontColor = getFontColor(se.point, chart.getPalette(), se.index);
                int markerFrameColor = getDefaultColor(se.point, chart.getPalette(), se.index);

                paint.setColor(markerFontColor);
                paint.setStyle(Paint.Style.FILL);
                float cx = bounds.left - textW + labelWidth / 2.0f;
                if (se.keyType == ChartType.Bar) {
                    if (props == null) {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(cx - 7, cy - 7, cx + 7, cy + 7, paint);
                    } else {
                        // The clip keeps the styled fill inside the 14 px square, and restore
                        // removes the clip before the frame is stroked.
                        canvas.save();
                        canvas.clipRect(cx - 7, cy - 7, cx + 7, cy + 7);
                        drawStyledCell(canvas, paint, chart, props, cx - 7, cx + 7, cy - 7, cy + 7);
                        canvas.restore();
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(markerFrameColor);
                    canvas.drawRect(cx - 7, cy - 7, cx + 7, cy + 7, paint);
                } else if (se.keyType == ChartType.Scatter) {
                    paint.setColor(markerFrameColor);
                    canvas.drawLine(bounds.left - textW, cy, bounds.left - textW + labelWidth, cy, paint);
                    drawCellFrame(canvas, paint, series, box, props, chart, idx, cx, cy);
                } else if (se.keyType == ChartType.Line) {
                    paint.setColor(markerFrameColor);
                    canvas.drawLine(bounds.left - textW, cy, bounds.left - textW + labelWidth, cy, paint);
                } else if (se.keyType == ChartType.Area) {
                    paint.setColor(0xFF000000);
                    canvas.drawLine(bounds.left - textW, cy, bounds.left - textW + labelWidth, cy, paint);
                } else if (se.keyType == ChartType.Pie) {
                    if (props == null) {
                        canvas.drawCircle(cx, cy, 7.0f, paint);
                    } else {
                        canvas.save();
                        // Clipping to the 7 px circle keeps the styled fill round before the
                        // outline is stroked.
                        pathBuffer.addCircle(cx, cy, 7.0f, Path.Direction.CCW);
                        canvas.clipPath(pathBuffer);
                        drawStyledCell(canvas, paint, chart, props, cx - 7, cx + 7, cy - 7, cy + 7);
                        canvas.restore();
                    }
                    paint.setColor(markerFrameColor);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(cx, cy, 7.0f, paint);
                } else {
                    if (props != null) {
                        paint.setColor(markerFrameColor);
                    }
                    drawCellFrame(canvas, paint, series, box, props, chart, idx, cx, cy);
                }
            }
            // Setting top to y - 2 makes the next row's y, 2 + lineH + top, exactly 25 px lower.
            top = y - 2;
        }


    }
}
