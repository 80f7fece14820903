/*
 * Writes a chart's plot area and title as chart XML through an XmlVisitor, using the "c" and "a"
 * prefixes and opening and closing every tag in nesting order. writePlotArea writes a layout
 * first, then one chart-group element per series section, then the axes, an optional data table
 * and optional frame shape properties. A single AxisWriter is passed to every group writer and
 * asked to write its axes only after all groups. Each section's style element is turned into an
 * integer type code, which picks the writer and is passed on to the series writers. writeTitle
 * writes a plain text title on its own.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and no state, so each call depends only on its arguments and the
 * visitor it writes into.
 */
public final class ChartXmlWriter {

    /**
     * Expects chart.getSeriesMap() to be non-null and every section in it to have a style. A
     * missing primary plot only leaves the layout element empty.
     */
    public static void writePlotArea(XmlVisitor xmlVisitor, Chart chart) {
        xmlVisitor.startTag("c", "plotArea");

        PlotArea plotArea = chart.getPrimaryPlot();
        xmlVisitor.startTag("c", "layout");
        // With no primary plot the layout tag is opened and closed with nothing inside.
        if (plotArea != null) {
            // X counts as a default position when it is 600 or 400. For example, X 600, Y 400, W
            // 2800 and H 3200 give all four flags 1, so no manual layout is written.
            int plotDefaultX = 0;
            int plotAreaX = plotArea.getX();
            if (plotAreaX != 600) {
                if (plotAreaX == 400) {
                    plotDefaultX = 1;
                }
            } else {
                plotDefaultX = 1;
            }
            int plotDefaultY = 0;
            int plotAreaY = plotArea.getY();
            if (plotAreaY == 400) {
                plotDefaultY = 1;
            }
            int plotDefaultW = 0;
            int plotAreaW = plotArea.getWidth();
            if (plotAreaW == 2800 || plotAreaW == 2400) {
                plotDefaultW = 1;
            }
            int plotDefaultH = 0;
            int plotAreaH = plotArea.getHeight();
            if (plotAreaH == 2800 || plotAreaH == 3200) {
                plotDefaultH = 1;
            }
            int plotDefault = 1;
            // a plot area at one of these known positions is written without a manual layout
            if (plotDefaultX == 0 || plotDefaultY == 0
                    || plotDefaultW == 0 || plotDefaultH == 0) {
                plotDefault = 0;
            }
            if (plotDefault == 0) {
                // Reached when any single coordinate misses its default values. For example, X 500
                // keeps plotDefaultX at 0 and forces the whole manual layout.
                xmlVisitor.startTag("c", "manualLayout");
                xmlVisitor.startTag("c", "layoutTarget");
                xmlVisitor.writeAttribute("val", "inner");
                xmlVisitor.endTag("c", "layoutTarget");
                xmlVisitor.startTag("c", "xMode");
                xmlVisitor.writeAttribute("val", "edge");
                xmlVisitor.endTag("c", "xMode");
                xmlVisitor.startTag("c", "yMode");
                xmlVisitor.writeAttribute("val", "edge");
                xmlVisitor.endTag("c", "yMode");
                xmlVisitor.startTag("c", "x");
                // Each coordinate is divided by 4000, so an X of 1000 is written as 0.25 and a
                // width of 2000 as 0.5.
                xmlVisitor.writeFloatAttribute("val", plotArea.getX() / 4000f);
                xmlVisitor.endTag("c", "x");
                xmlVisitor.startTag("c", "y");
                xmlVisitor.writeFloatAttribute("val", plotArea.getY() / 4000f);
                xmlVisitor.endTag("c", "y");
                xmlVisitor.startTag("c", "w");
                xmlVisitor.writeFloatAttribute("val", plotArea.getWidth() / 4000f);
                xmlVisitor.endTag("c", "w");
                xmlVisitor.startTag("c", "h");
                xmlVisitor.writeFloatAttribute("val", plotArea.getHeight() / 4000f);
                xmlVisitor.endTag("c", "h");
                xmlVisitor.endTag("c", "manualLayout");
            }
        }
        xmlVisitor.endTag("c", "layout");

        // Created once before the loop and shared by every group writer, so the axes it writes at
        // the end come after all chart-group elements.
        AxisWriter axisWriter = new AxisWriter(chart);

        Map<Short, Section> sections = chart.getSeriesMap();
        Set<Short> keys = sections.keySet();
        // Sections are visited in the order the map's key set yields, and each one produces at
        // most one chart-group element.
        for (Short id : keys) {
            Section section = sections.get(id);
            ChartElement chartElement = section.getStyle().getElement();
            // chart type code handed on to the writers
            int dataType = -1;
            if (chartElement instanceof MarkerStyle) {
                dataType = 0;
            } else if (chartElement instanceof FlagsRecord) {
                // A FlagsRecord section is a line chart (1) unless its first series leads to a
                // link whose height is 5 and the section style has no seriesStyle. In that case it
                // becomes a stock chart (10). An empty or null series list always gives 1.
                List<Series> cells = section.getCells();
                if (cells != null && cells.size() != 0) {
                    Series series = cells.get(0);
                    CellStyle defaultAxis = series.getDefaultAxis();
                    if (defaultAxis == null) {
                        dataType = 1;
                    } else {
                        // The default axis's own link is tried first.
                        ValueRecord valueRecord = defaultAxis.getLink();
                        if (valueRecord == null) {
                            // Fallback used only when the axis has no link; it assumes the series
                            // group and its style are present. A null label info settles the type
                            // as line.
                            CellStyle defaultStyle = series.getSeriesGroup().getStyle().getLabelInfo();
                            if (defaultStyle == null) {
                                dataType = 1;
                            } else {
                                valueRecord = defaultStyle.getLink();
                            }
                        }
                        // Still -1 here only when neither fallback step has already chosen the
                        // line type.
                        if (dataType == -1) {
                            if (section.getStyle().seriesStyle != null) {
                                dataType = 1;
                            } else if (valueRecord != null && valueRecord.getHeight() == 5) {
                                dataType = 10;
                            } else {
                                dataType = 1;
                            }
                        }
                    }
                } else {
                    dataType = 1;
                }
            } else if (chartElement instanceof AxisLineRecord) {
                AxisLineRecord axisLineRecord = (AxisLineRecord) chartElement;
                // A positive Y offset makes the section a doughnut (4), and the same value is
                // written later as the hole size. Zero or negative gives a pie (2).
                if (axisLineRecord.getOffsetY() > 0) {
                    dataType = 4;
                } else {
                    dataType = 2;
                }
            } else if (chartElement instanceof DataPointStyle) {
                dataType = 3;
            } else if (chartElement instanceof SeriesFlags) {
                dataType = 5;
            } else if (chartElement instanceof DataPointRecord) {
                DataPointRecord dataPointRecord = (DataPointRecord) chartElement;
                // The numeric flag selects a bubble chart (9); otherwise the section is written as
                // a scatter chart (6).
                if (dataPointRecord.numeric) {
                    dataType = 9;
                } else {
                    dataType = 6;
                }
            } else if (chartElement instanceof LegendFlagsRecord) {
                dataType = 7;
            } else if (chartElement instanceof AxisFlagsRecord) {
                dataType = 8;
            }
            // A style element that matched no branch keeps -1, which no case handles, so that
            // section writes nothing.
            switch (dataType) {
                case 0:
                    MarkerStyle barChartModel = (MarkerStyle) chartElement;
                    ChartWriter.writeBarChart(xmlVisitor, section, barChartModel, dataType, axisWriter);
                    break;
                case 1:
                    FlagsRecord lineChartModel = (FlagsRecord) chartElement;
                    ChartWriter.writeLineChart(xmlVisitor, section, lineChartModel, dataType, axisWriter);
                    break;
                // Pie and doughnut share one body and differ only in the wrapping tag and the
                // holeSize element.
                case 4:
                case 2:
                    AxisLineRecord axisLineRecord = (AxisLineRecord) chartElement;
                    if (dataType == 4) {
                        xmlVisitor.startTag("c", "doughnutChart");
                    } else {
                        xmlVisitor.startTag("c", "pieChart");
                    }
                    xmlVisitor.startTag("c", "varyColors");
                    xmlVisitor.writeIntAttribute("val", 1);
                    xmlVisitor.endTag("c", "varyColors");
                    // Unlike the FlagsRecord branch, this list is used without a null check.
                    List<Series> cells = section.getCells();
                    for (int i = 0; i < cells.size(); i++) {
                        Series series = cells.get(i);
                        ChartSeriesWriter2.writeSeries(xmlVisitor, series, dataType);
                    }
                    DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
                    // The first slice angle is always written as 0.
                    xmlVisitor.startTag("c", "firstSliceAng");
                    xmlVisitor.writeIntAttribute("val", 0);
                    xmlVisitor.endTag("c", "firstSliceAng");
                    if (dataType == 4) {
                        xmlVisitor.startTag("c", "holeSize");
                        xmlVisitor.writeShortAttribute("val", axisLineRecord.getOffsetY());
                        xmlVisitor.endTag("c", "holeSize");
                    }
                    if (dataType == 4) {
                        xmlVisitor.endTag("c", "doughnutChart");
                    } else {
                        xmlVisitor.endTag("c", "pieChart");
                    }
                    break;
                case 3:
                    DataPointStyle dataPointStyle = (DataPointStyle) chartElement;
                    xmlVisitor.startTag("c", "ofPieChart");
                    xmlVisitor.startTag("c", "ofPieType");
                    // A dataType field of 1 writes a pie-of-pie; any other value writes a
                    // bar-of-pie.
                    if (dataPointStyle.dataType == 1) {
                        xmlVisitor.writeAttribute("val", "pie");
                    } else {
                        xmlVisitor.writeAttribute("val", "bar");
                    }
                    xmlVisitor.endTag("c", "ofPieType");
                    xmlVisitor.startTag("c", "varyColors");
                    xmlVisitor.writeIntAttribute("val", 1);
                    xmlVisitor.endTag("c", "varyColors");

                    cells = section.getCells();
                    for (int i = 0; i < cells.size(); i++) {
                        Series series = cells.get(i);
                        ChartSeriesWriter2.writeSeries(xmlVisitor, series, dataType);
                    }
                    DataLabelWriter.writeChartDataLabels(xmlVisitor, section.getStyle());
                    // The gap width is written only when positive, so zero or negative step sizes
                    // leave the element out.
                    if (dataPointStyle.stepSize > 0) {
                        xmlVisitor.startTag("c", "gapWidth");
                        xmlVisitor.writeShortAttribute("val", dataPointStyle.stepSize);
                        xmlVisitor.endTag("c", "gapWidth");
                    }
                    // A position split is written only when startRow is 0 and endRow is positive.
                    // For example, startRow 0 and endRow 3 give splitType pos and splitPos 3.
                    if (dataPointStyle.startRow == 0 && dataPointStyle.endRow > 0) {
                        xmlVisitor.startTag("c", "splitType");
                        xmlVisitor.writeAttribute("val", "pos");
                        xmlVisitor.endTag("c", "splitType");
                        xmlVisitor.startTag("c", "splitPos");
                        xmlVisitor.writeShortAttribute("val", dataPointStyle.endRow);
                        xmlVisitor.endTag("c", "splitPos");
                    }
                    // The second pie size is written only when endColumn is positive.
                    if (dataPointStyle.endColumn > 0) {
                        xmlVisitor.startTag("c", "secondPieSize");
                        xmlVisitor.writeShortAttribute("val", dataPointStyle.endColumn);
                        xmlVisitor.endTag("c", "secondPieSize");
                    }
                    // An empty serLines element is always written for pie-of and bar-of charts.
                    xmlVisitor.startTag("c", "serLines");
                    xmlVisitor.endTag("c", "serLines");
                    xmlVisitor.endTag("c", "ofPieChart");
                    break;
                case 5:
                    SeriesFlags areaChartModel = (SeriesFlags) chartElement;
                    ChartWriter.writeAreaChart(xmlVisitor, section, areaChartModel, dataType, axisWriter);
                    break;
                case 6:
                    ChartWriter.writeScatterChart(xmlVisitor, section, dataType, axisWriter);
                    break;
                case 7:
                    ChartWriter.writeRadarChart(xmlVisitor, section, dataType, axisWriter);
                    break;
                case 8:
                    ChartWriter.writeFilledRadarChart(xmlVisitor, section, dataType, axisWriter);
                    break;
                case 9:
                    ChartWriter.writeBubbleChart(xmlVisitor, section, dataType, axisWriter);
                    break;
                case 10:
                    ChartWriter.writeStockChart(xmlVisitor, section, dataType, axisWriter);
                    break;
            }
        }
        // Runs after every section has been handed to its writer, so all axes follow the chart
        // groups inside plotArea.
        axisWriter.writeAxes(xmlVisitor);

        // The data table comes after the axes and is written only when the chart has an overlay.
        // Each of its four boolean fields feeds one show element, in the order written.
        NoteBlock noteBlock = chart.getOverlay();
        if (noteBlock != null) {
            xmlVisitor.startTag("c", "dTable");

            xmlVisitor.startTag("c", "showHorzBorder");
            xmlVisitor.writeBooleanAttribute("val", noteBlock.hidden);
            xmlVisitor.endTag("c", "showHorzBorder");
            xmlVisitor.startTag("c", "showVertBorder");
            xmlVisitor.writeBooleanAttribute("val", noteBlock.bordered);
            xmlVisitor.endTag("c", "showVertBorder");
            xmlVisitor.startTag("c", "showOutline");
            xmlVisitor.writeBooleanAttribute("val", noteBlock.shaded);
            xmlVisitor.endTag("c", "showOutline");
            xmlVisitor.startTag("c", "showKeys");
            xmlVisitor.writeBooleanAttribute("val", noteBlock.underlined);
            xmlVisitor.endTag("c", "showKeys");

            // The nested block is optional. When present, its shape properties are written before
            // its text properties, each only if non-null.
            SeriesListModel block = noteBlock.block;
            if (block != null) {
                CellRef2 owner = block.getOwner();
                if (owner != null) {
                    ShapeFormatWriter.writeShapeProperties(xmlVisitor, owner);
                }

                PointStyle anchor = block.getAnchor();
                if (anchor != null) {
                    TextPropertiesWriter.writeTextProperties(xmlVisitor, anchor);
                }
            }

            xmlVisitor.endTag("c", "dTable");
        }

        // Frame shape properties are the last child of plotArea, so they follow the data table
        // when both exist.
        LinkedShapeRecord linkedShape = chart.getFrame();
        if (linkedShape != null) {
            ShapeFormatWriter.writeShapeProperties(xmlVisitor, linkedShape.getOwner());
        }

        xmlVisitor.endTag("c", "plotArea");
    }

    /**
     * A null text writes nothing at all. Any other text, including an empty one, becomes a title
     * with one rich paragraph holding a single run.
     */
    public static void writeTitle(XmlVisitor xmlVisitor, String text) {
        if (text != null) {
            xmlVisitor.startTag("c", "title");

            xmlVisitor.startTag("c", "tx");
            xmlVisitor.startTag("c", "rich");
            xmlVisitor.startTag("a", "bodyPr");
            xmlVisitor.endTag("a", "bodyPr");
            xmlVisitor.startTag("a", "p");
            xmlVisitor.startTag("a", "r");
            xmlVisitor.startTag("a", "t");

            xmlVisitor.writeText(text);

            xmlVisitor.endTag("a", "t");
            xmlVisitor.endTag("a", "r");
            xmlVisitor.endTag("a", "p");
            xmlVisitor.endTag("c", "rich");
            xmlVisitor.endTag("c", "tx");

            // An empty layout leaves the title's position automatic.
            xmlVisitor.startTag("c", "layout");
            xmlVisitor.endTag("c", "layout");

            xmlVisitor.startTag("c", "overlay");
            // Overlay is written as false, so the title is not drawn on top of the plot area.
            xmlVisitor.writeBooleanAttribute("val", false);
            xmlVisitor.endTag("c", "overlay");

            xmlVisitor.endTag("c", "title");
        }
    }
}
