/*
 * Writes one chart-group element of a DrawingML plot (stock, area, bar, line, scatter, radar,
 * filled radar or bubble). Each public writer opens its element, writes type-specific settings,
 * emits every series of the Section through a ChartSeriesWriter2 method, then the group data
 * labels through DataLabelWriter, and ends with writeAxisIds. That last step writes the two axId
 * references from the shared AxisWriter and registers the group and chart type n on it, which is
 * what later lets AxisWriter.writeAxes emit the matching axes. Children are emitted in a fixed
 * sequence, so a new setting must be inserted at its matching position.
 */
package unnamed;

import java.util.List;

public final class ChartWriter {
    /**
     * Section type n picks the group: 0 is primary and any other value is secondary. It writes
     * axId then crossAxisId, and it also records n2 as that group's chart type. With primary ids
     * 15 and 25, a type-0 section writes axId 15 followed by axId 25.
     */
    private static void writeAxisIds(final XmlVisitor xmlVisitor, final int n, final AxisWriter axisWriter, final int n2) {
        int n3;
        int n4;
        if (n == 0) {
            n3 = axisWriter.getPrimaryAxisId();
            n4 = axisWriter.getPrimaryCrossAxisId();
            axisWriter.setPrimaryAxes(true, n2);
        }
        else {
            n3 = axisWriter.getSecondaryAxisId();
            n4 = axisWriter.getSecondaryCrossAxisId();
            axisWriter.setSecondaryAxes(true, n2);
        }
        xmlVisitor.startTag("c", "axId");
        xmlVisitor.writeIntAttribute("val", n3);
        xmlVisitor.endTag("c", "axId");
        xmlVisitor.startTag("c", "axId");
        xmlVisitor.writeIntAttribute("val", n4);
        xmlVisitor.endTag("c", "axId");
    }

    public static void writeStockChart(final XmlVisitor xmlVisitor, final Section section, final int n, final AxisWriter axisWriter) {
        xmlVisitor.startTag("c", "stockChart");
        // Stock series are written through writeAreaSeries, unlike the other chart types below.
        final List<Series> cells = section.getCells();
        for (int i = 0; i < cells.size(); ++i) {
            ChartSeriesWriter2.writeAreaSeries(xmlVisitor, cells.get(i), n);
        }
        // getStyle() is passed without a null check, while the two blocks below test it;
        // writeChartDataLabels calls getLabelInfo on it directly.
        DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
        final SeriesEntry style = section.getStyle();
        // Only the presence of fillStyle matters: the high-low line is always a 3175 EMU (0.25 pt)
        // solid black line.
        if (style != null && style.fillStyle != null) {
            xmlVisitor.startTag("c", "hiLowLines");
            xmlVisitor.startTag("c", "spPr");
            xmlVisitor.startTag("a", "ln");
            xmlVisitor.writeIntAttribute("w", 3175);
            xmlVisitor.startTag("a", "solidFill");
            xmlVisitor.startTag("a", "srgbClr");
            xmlVisitor.writeAttribute("val", "000000");
            xmlVisitor.endTag("a", "srgbClr");
            xmlVisitor.endTag("a", "solidFill");
            xmlVisitor.startTag("a", "prstDash");
            xmlVisitor.writeAttribute("val", "solid");
            xmlVisitor.endTag("a", "prstDash");
            xmlVisitor.endTag("a", "ln");
            xmlVisitor.endTag("c", "spPr");
            xmlVisitor.endTag("c", "hiLowLines");
        }
        final SeriesEntry style2 = section.getStyle();
        if (style2 != null && style2.effects != null && style2.effects.size() != 0) {
            // The gap width comes from the cellIndex of the first effect only; the up and down
            // bars are written empty, with no formatting.
            final short gapWidth = style2.effects.get(0).cellIndex;
            xmlVisitor.startTag("c", "upDownBars");
            xmlVisitor.startTag("c", "gapWidth");
            xmlVisitor.writeShortAttribute("val", gapWidth);
            xmlVisitor.endTag("c", "gapWidth");
            xmlVisitor.startTag("c", "upBars");
            xmlVisitor.endTag("c", "upBars");
            xmlVisitor.startTag("c", "downBars");
            xmlVisitor.endTag("c", "downBars");
            xmlVisitor.endTag("c", "upDownBars");
        }
        // The section's type, not n, chooses the primary or secondary ids; n is passed on as the
        // chart type.
        writeAxisIds(xmlVisitor, section.getType(), axisWriter, n);
        xmlVisitor.endTag("c", "stockChart");
    }

    public static void writeAreaChart(final XmlVisitor xmlVisitor, final Section section, final SeriesFlags seriesFlags, final int n, final AxisWriter axisWriter) {
        xmlVisitor.startTag("c", "areaChart");
        xmlVisitor.startTag("c", "grouping");
        // Grouping is "standard" unless showLine is set; then smooth chooses "percentStacked" over
        // "stacked".
        if (seriesFlags.showLine) {
            if (seriesFlags.smooth) {
                xmlVisitor.writeAttribute("val", "percentStacked");
            }
            else {
                xmlVisitor.writeAttribute("val", "stacked");
            }
        }
        else {
            xmlVisitor.writeAttribute("val", "standard");
        }
        xmlVisitor.endTag("c", "grouping");
        xmlVisitor.startTag("c", "varyColors");
        xmlVisitor.writeIntAttribute("val", 0);
        xmlVisitor.endTag("c", "varyColors");
        final List<Series> cells = section.getCells();
        for (int i = 0; i < cells.size(); ++i) {
            ChartSeriesWriter2.writeSeries(xmlVisitor, cells.get(i), n);
        }
        DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
        writeAxisIds(xmlVisitor, section.getType(), axisWriter, n);
        xmlVisitor.endTag("c", "areaChart");
    }

    public static void writeBarChart(final XmlVisitor xmlVisitor, final Section section, final MarkerStyle markerStyle, final int n, final AxisWriter axisWriter) {
        xmlVisitor.startTag("c", "barChart");
        xmlVisitor.startTag("c", "barDir");
        // isShowMarker picks horizontal bars ("bar") over vertical columns ("col").
        if (markerStyle.isShowMarker()) {
            xmlVisitor.writeAttribute("val", "bar");
        }
        else {
            xmlVisitor.writeAttribute("val", "col");
        }
        xmlVisitor.endTag("c", "barDir");
        xmlVisitor.startTag("c", "grouping");
        // Clustered is the default; isShowLine switches to stacking, and isSmoothLine then to
        // percent stacking.
        if (markerStyle.isShowLine()) {
            if (markerStyle.isSmoothLine()) {
                xmlVisitor.writeAttribute("val", "percentStacked");
            }
            else {
                xmlVisitor.writeAttribute("val", "stacked");
            }
        }
        else {
            xmlVisitor.writeAttribute("val", "clustered");
        }
        xmlVisitor.endTag("c", "grouping");
        xmlVisitor.startTag("c", "varyColors");
        xmlVisitor.writeIntAttribute("val", 0);
        xmlVisitor.endTag("c", "varyColors");
        final List<Series> cells = section.getCells();
        for (int i = 0; i < cells.size(); ++i) {
            ChartSeriesWriter2.writeSeries(xmlVisitor, cells.get(i), n);
        }
        DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
        // gapWidth is written only for a positive marker shape value, so zero or negative leaves
        // the default gap.
        if (markerStyle.getMarkerShape() > 0) {
            xmlVisitor.startTag("c", "gapWidth");
            xmlVisitor.writeShortAttribute("val", markerStyle.getMarkerShape());
            xmlVisitor.endTag("c", "gapWidth");
        }
        final short markerSize = markerStyle.getMarkerSize();
        // Overlap is the marker size negated: 50 gives -50 and -20 gives 20; a size of 0 omits the
        // element.
        if (markerSize != 0) {
            xmlVisitor.startTag("c", "overlap");
            xmlVisitor.writeIntAttribute("val", markerSize * -1);
            xmlVisitor.endTag("c", "overlap");
        }
        writeAxisIds(xmlVisitor, section.getType(), axisWriter, n);
        xmlVisitor.endTag("c", "barChart");
    }

    public static void writeLineChart(final XmlVisitor xmlVisitor, final Section section, final FlagsRecord flagsRecord, final int n, final AxisWriter axisWriter) {
        xmlVisitor.startTag("c", "lineChart");
        xmlVisitor.startTag("c", "grouping");
        // isFixed turns stacking on and isRounded then selects percent stacking, the same pattern
        // as the area and bar groupings.
        if (flagsRecord.isFixed()) {
            if (flagsRecord.isRounded()) {
                xmlVisitor.writeAttribute("val", "percentStacked");
            }
            else {
                xmlVisitor.writeAttribute("val", "stacked");
            }
        }
        else {
            xmlVisitor.writeAttribute("val", "standard");
        }
        xmlVisitor.endTag("c", "grouping");
        xmlVisitor.startTag("c", "varyColors");
        xmlVisitor.writeIntAttribute("val", 0);
        xmlVisitor.endTag("c", "varyColors");
        final List<Series> cells = section.getCells();
        for (int i = 0; i < cells.size(); ++i) {
            // Line series are written through writeBarSeries.
            ChartSeriesWriter2.writeBarSeries(xmlVisitor, cells.get(i), n);
        }
        DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
        // Markers on and smoothing off are written for every line chart, whatever the section
        // holds.
        xmlVisitor.startTag("c", "marker");
        xmlVisitor.writeIntAttribute("val", 1);
        xmlVisitor.endTag("c", "marker");
        xmlVisitor.startTag("c", "smooth");
        xmlVisitor.writeIntAttribute("val", 0);
        xmlVisitor.endTag("c", "smooth");
        writeAxisIds(xmlVisitor, section.getType(), axisWriter, n);
        xmlVisitor.endTag("c", "lineChart");
    }

    public static void writeScatterChart(final XmlVisitor xmlVisitor, final Section section, final int n, final AxisWriter axisWriter) {
        xmlVisitor.startTag("c", "scatterChart");
        xmlVisitor.startTag("c", "scatterStyle");
        final List<Series> cells = section.getCells();
        boolean enabled;
        // The style follows the first series only: a null or empty list, a null first series,
        // default axis or alignment all give "lineMarker", and "smoothMarker" needs
        // alignment.stacked.
        if (cells != null && cells.size() != 0) {
            final Series series = cells.get(0);
            if (series == null) {
                enabled = false;
            }
            else {
                final CellStyle defaultAxis = series.getDefaultAxis();
                if (defaultAxis == null) {
                    enabled = false;
                }
                else {
                    final Flags alignment = defaultAxis.getAlignment();
                    if (alignment == null) {
                        enabled = false;
                    }
                    else {
                        enabled = alignment.stacked;
                    }
                }
            }
        }
        else {
            enabled = false;
        }
        if (enabled) {
            xmlVisitor.writeAttribute("val", "smoothMarker");
        }
        else {
            xmlVisitor.writeAttribute("val", "lineMarker");
        }
        xmlVisitor.endTag("c", "scatterStyle");
        xmlVisitor.startTag("c", "varyColors");
        xmlVisitor.writeIntAttribute("val", 0);
        xmlVisitor.endTag("c", "varyColors");
        final List<Series> cells2 = section.getCells();
        // cells2 is fetched again and used without the null check applied above.
        for (int i = 0; i < cells2.size(); ++i) {
            ChartSeriesWriter2.writeLineSeries(xmlVisitor, cells2.get(i), n);
        }
        DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
        writeAxisIds(xmlVisitor, section.getType(), axisWriter, n);
        xmlVisitor.endTag("c", "scatterChart");
    }

    public static void writeRadarChart(final XmlVisitor xmlVisitor, final Section section, final int n, final AxisWriter axisWriter) {
        xmlVisitor.startTag("c", "radarChart");
        xmlVisitor.startTag("c", "radarStyle");
        // Plain radar uses marker style; writeFilledRadarChart below writes the same element with
        // "filled".
        xmlVisitor.writeAttribute("val", "marker");
        xmlVisitor.endTag("c", "radarStyle");
        xmlVisitor.startTag("c", "varyColors");
        xmlVisitor.writeIntAttribute("val", 0);
        xmlVisitor.endTag("c", "varyColors");
        final List<Series> cells = section.getCells();
        for (int i = 0; i < cells.size(); ++i) {
            ChartSeriesWriter2.writeSeries(xmlVisitor, cells.get(i), n);
        }
        DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
        writeAxisIds(xmlVisitor, section.getType(), axisWriter, n);
        xmlVisitor.endTag("c", "radarChart");
    }

    /**
     * Same layout as writeRadarChart, differing only in the radarStyle value.
     */
    public static void writeFilledRadarChart(final XmlVisitor xmlVisitor, final Section section, final int n, final AxisWriter axisWriter) {
        xmlVisitor.startTag("c", "radarChart");
        xmlVisitor.startTag("c", "radarStyle");
        xmlVisitor.writeAttribute("val", "filled");
        xmlVisitor.endTag("c", "radarStyle");
        xmlVisitor.startTag("c", "varyColors");
        xmlVisitor.writeIntAttribute("val", 0);
        xmlVisitor.endTag("c", "varyColors");
        final List<Series> cells = section.getCells();
        for (int i = 0; i < cells.size(); ++i) {
            ChartSeriesWriter2.writeSeries(xmlVisitor, cells.get(i), n);
        }
        DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
        writeAxisIds(xmlVisitor, section.getType(), axisWriter, n);
        xmlVisitor.endTag("c", "radarChart");
    }

    public static void writeBubbleChart(final XmlVisitor xmlVisitor, final Section section, final int n, final AxisWriter axisWriter) {
        xmlVisitor.startTag("c", "bubbleChart");
        xmlVisitor.startTag("c", "varyColors");
        xmlVisitor.writeIntAttribute("val", 0);
        xmlVisitor.endTag("c", "varyColors");
        final List<Series> cells = section.getCells();
        for (int i = 0; i < cells.size(); ++i) {
            ChartSeriesWriter2.writeSeries(xmlVisitor, cells.get(i), n);
        }
        DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
        // Bubble scale is fixed at 100 and negative bubbles are hidden for every bubble chart.
        xmlVisitor.startTag("c", "bubbleScale");
        xmlVisitor.writeIntAttribute("val", 100);
        xmlVisitor.endTag("c", "bubbleScale");
        xmlVisitor.startTag("c", "showNegBubbles");
        xmlVisitor.writeIntAttribute("val", 0);
        xmlVisitor.endTag("c", "showNegBubbles");
        writeAxisIds(xmlVisitor, section.getType(), axisWriter, n);
        xmlVisitor.endTag("c", "bubbleChart");
    }
}
