/*
 * Streams the axis elements of a DrawingML chart (c:catAx and c:valAx) for a primary plot and an
 * optional secondary plot through an XmlVisitor. The constructor draws four linked axis ids. Chart
 * writers read those ids through the getters so their chart element can reference the axes, and
 * they call setPrimaryAxes or setSecondaryAxes to record that a group exists and what its chart
 * type is. writeAxes must run after those calls, because it writes only flagged groups, each as a
 * category axis and a value axis whose axId and crossAx name each other. The private helpers share
 * the scaling, delete, gridline, title, tick-mark and crosses logic, taking a plot's left axis as
 * the category side and its right axis as the value side.
 */
package unnamed;

import java.util.Random;

public final class AxisWriter {
    /**
     * Chart type code stored by setPrimaryAxes; in the code below, 6 and 9 make the category side
     * be written as valAx, and 7 and 8 add an empty majorGridlines element when no label is
     * present.
     */
    private int primaryChartType;
    private int secondaryChartType;
    private Chart chartModel;
    /**
     * The primary pair and the secondary pair are each written as an axId with a crossAx that
     * points at its partner, so the four values must stay distinct.
     */
    private int primaryAxisId;
    private int primaryCrossAxisId;
    private int secondaryAxisId;
    private int secondaryCrossAxisId;
    /**
     * Set only through setPrimaryAxes/setSecondaryAxes; while false, writeAxes skips that group
     * entirely.
     */
    private boolean hasPrimaryAxes;
    private boolean hasSecondaryAxes;

    AxisWriter(final Chart chartModel) {
        this.chartModel = chartModel;
        // nextInt(Integer.MAX_VALUE) returns a non-negative int. The branch below keeps the four ids
        // 10 apart without overflowing. 100000 gives 99990, 99980 and 99970. 5 gives 15, 25 and
        // 35.
        this.primaryAxisId = new Random().nextInt(Integer.MAX_VALUE);
        if (this.primaryAxisId >= 65535) {
            this.primaryCrossAxisId = this.primaryAxisId - 10;
            this.secondaryAxisId = this.primaryAxisId - 20;
            this.secondaryCrossAxisId = this.primaryAxisId - 30;
        }
        else {
            this.primaryCrossAxisId = this.primaryAxisId + 10;
            this.secondaryAxisId = this.primaryAxisId + 20;
            this.secondaryCrossAxisId = this.primaryAxisId + 30;
        }
        // Both groups start unregistered, so a writer created but never fed by a chart writer
        // makes writeAxes emit nothing.
        this.hasPrimaryAxes = false;
        this.hasSecondaryAxes = false;
    }

    /**
     * Writes the value axis of plotArea from its right axis: axId is intAttribute, crossAx is
     * intAttribute2 and axPos is attribute ("l" for primary, "r" for secondary in writeAxes). The
     * right axis is cast to AutoScaleAxis up front, so the plot must hold one there; the unit
     * settings come from that cast, while the crosses choice is read from the plot's left axis.
     */
    private static void writeValueAxis(final XmlVisitor xmlVisitor, final PlotArea plotArea, final int intAttribute, final int intAttribute2, final String attribute) {
        final Axis rightAxis = plotArea.getRightAxis();
        final AutoScaleAxis autoScaleAxis = (AutoScaleAxis)rightAxis;
        xmlVisitor.startTag("c", "valAx");
        xmlVisitor.startTag("c", "axId");
        xmlVisitor.writeIntAttribute("val", intAttribute);
        xmlVisitor.endTag("c", "axId");
        writeScaling(xmlVisitor, rightAxis);
        xmlVisitor.startTag("c", "delete");
        xmlVisitor.writeBooleanAttribute("val", isAxisDeleted(rightAxis));
        xmlVisitor.endTag("c", "delete");
        xmlVisitor.startTag("c", "axPos");
        xmlVisitor.writeAttribute("val", attribute);
        xmlVisitor.endTag("c", "axPos");
        // The minor label's content supplies the line format of majorGridlines and the major
        // label's that of minorGridlines; a missing label omits that element.
        final AxisLabel minorLabel = rightAxis.getMinorLabel();
        if (minorLabel != null) {
            xmlVisitor.startTag("c", "majorGridlines");
            ShapeFormatWriter.writeShapeLine(xmlVisitor, minorLabel.getContent());
            xmlVisitor.endTag("c", "majorGridlines");
        }
        final AxisLabel majorLabel = rightAxis.getMajorLabel();
        if (majorLabel != null) {
            xmlVisitor.startTag("c", "minorGridlines");
            ShapeFormatWriter.writeShapeLine(xmlVisitor, majorLabel.getContent());
            xmlVisitor.endTag("c", "minorGridlines");
        }
        final String title = rightAxis.getTitle();
        // A null or empty title writes no title element at all.
        if (title != null && title.length() > 0) {
            ChartXmlWriter.writeTitle(xmlVisitor, title);
        }
        writeTickMarks(xmlVisitor, rightAxis.getDataLabels());
        TextPropertiesWriter.writeTextColorProperties(xmlVisitor, rightAxis.dataRange);
        xmlVisitor.startTag("c", "crossAx");
        xmlVisitor.writeIntAttribute("val", intAttribute2);
        xmlVisitor.endTag("c", "crossAx");
        final Axis leftAxis = plotArea.getLeftAxis();
        // Crosses follows the opposite (category) axis: inverted gives "max", otherwise an auto
        // label gives "autoZero", and with neither, or with no category axis, no crosses element
        // is written.
        if (leftAxis != null && leftAxis instanceof CategoryAxis) {
            final CategoryAxis categoryAxis = (CategoryAxis)leftAxis;
            if (categoryAxis.isInvertAxis()) {
                xmlVisitor.startTag("c", "crosses");
                xmlVisitor.writeAttribute("val", "max");
                xmlVisitor.endTag("c", "crosses");
            }
            else if (categoryAxis.isAutoLabel()) {
                xmlVisitor.startTag("c", "crosses");
                xmlVisitor.writeAttribute("val", "autoZero");
                xmlVisitor.endTag("c", "crosses");
            }
        }
        if (autoScaleAxis != null) {
            // Units are written only when the step is not automatic; the double is narrowed to
            // float, so a step such as 0.1 is written at float precision.
            if (!autoScaleAxis.autoStep) {
                xmlVisitor.startTag("c", "majorUnit");
                xmlVisitor.writeFloatAttribute("val", (float)autoScaleAxis.majorStep);
                xmlVisitor.endTag("c", "majorUnit");
            }
            if (!autoScaleAxis.autoHalfStep) {
                xmlVisitor.startTag("c", "minorUnit");
                xmlVisitor.writeFloatAttribute("val", (float)autoScaleAxis.halfStep);
                xmlVisitor.endTag("c", "minorUnit");
            }
        }
        xmlVisitor.endTag("c", "valAx");
    }

    /**
     * Writes the category side of plotArea from its left axis, with axId intAttribute and crossAx
     * intAttribute2. When b is true (chart types 6 and 9 in writeAxes), the same children are
     * wrapped in valAx instead of catAx; the position is always "b".
     */
    private void writeCategoryAxis(final XmlVisitor xmlVisitor, final PlotArea plotArea, final int intAttribute, final int intAttribute2, final boolean b) {
        final Axis leftAxis = plotArea.getLeftAxis();
        if (!b) {
            xmlVisitor.startTag("c", "catAx");
        }
        else {
            xmlVisitor.startTag("c", "valAx");
        }
        xmlVisitor.startTag("c", "axId");
        xmlVisitor.writeIntAttribute("val", intAttribute);
        xmlVisitor.endTag("c", "axId");
        writeScaling(xmlVisitor, leftAxis);
        xmlVisitor.startTag("c", "delete");
        xmlVisitor.writeBooleanAttribute("val", isAxisDeleted(leftAxis));
        xmlVisitor.endTag("c", "delete");
        xmlVisitor.startTag("c", "axPos");
        xmlVisitor.writeAttribute("val", "b");
        xmlVisitor.endTag("c", "axPos");
        final AxisLabel minorLabel = leftAxis.getMinorLabel();
        if (minorLabel != null) {
            xmlVisitor.startTag("c", "majorGridlines");
            ShapeFormatWriter.writeShapeLine(xmlVisitor, minorLabel.getContent());
            xmlVisitor.endTag("c", "majorGridlines");
        }
        else if (this.primaryChartType == 7 || this.primaryChartType == 8) {
            xmlVisitor.startTag("c", "majorGridlines");
            xmlVisitor.endTag("c", "majorGridlines");
        }
        final AxisLabel majorLabel = leftAxis.getMajorLabel();
        if (majorLabel != null) {
            xmlVisitor.startTag("c", "minorGridlines");
            ShapeFormatWriter.writeShapeLine(xmlVisitor, majorLabel.getContent());
            xmlVisitor.endTag("c", "minorGridlines");
        }
        final String title = leftAxis.getTitle();
        if (title != null && title.length() > 0) {
            ChartXmlWriter.writeTitle(xmlVisitor, title);
        }
        writeTickMarks(xmlVisitor, leftAxis.getDataLabels());
        TextPropertiesWriter.writeTextColorProperties(xmlVisitor, leftAxis.dataRange);
        xmlVisitor.startTag("c", "crossAx");
        xmlVisitor.writeIntAttribute("val", intAttribute2);
        xmlVisitor.endTag("c", "crossAx");
        final Axis rightAxis = plotArea.getRightAxis();
        // Crosses here is read from the value axis: reversed gives "max", else originAtZero gives
        // "autoZero", else nothing.
        if (rightAxis != null && rightAxis instanceof AutoScaleAxis) {
            final AutoScaleAxis autoScaleAxis = (AutoScaleAxis)rightAxis;
            if (autoScaleAxis.reversed) {
                xmlVisitor.startTag("c", "crosses");
                xmlVisitor.writeAttribute("val", "max");
                xmlVisitor.endTag("c", "crosses");
            }
            else if (autoScaleAxis.originAtZero) {
                xmlVisitor.startTag("c", "crosses");
                xmlVisitor.writeAttribute("val", "autoZero");
                xmlVisitor.endTag("c", "crosses");
            }
        }
        // The closing tag must use the same name chosen at the start, so both branches test the
        // same b.
        if (!b) {
            xmlVisitor.endTag("c", "catAx");
        }
        else {
            xmlVisitor.endTag("c", "valAx");
        }
    }

    /**
     * Orientation is "maxMin" for a category axis whose isLogScale is set and for an auto-scale
     * axis whose integerOnly is set, "minMax" otherwise; any other axis type gets an empty scaling
     * element.
     */
    private static void writeScaling(final XmlVisitor xmlVisitor, final Axis axis) {
        xmlVisitor.startTag("c", "scaling");
        if (axis instanceof CategoryAxis) {
            final CategoryAxis categoryAxis = (CategoryAxis)axis;
            xmlVisitor.startTag("c", "orientation");
            if (categoryAxis.isLogScale()) {
                xmlVisitor.writeAttribute("val", "maxMin");
            }
            else {
                xmlVisitor.writeAttribute("val", "minMax");
            }
            xmlVisitor.endTag("c", "orientation");
        }
        else if (axis instanceof AutoScaleAxis) {
            final AutoScaleAxis autoScaleAxis = (AutoScaleAxis)axis;
            xmlVisitor.startTag("c", "orientation");
            if (autoScaleAxis.integerOnly) {
                xmlVisitor.writeAttribute("val", "maxMin");
            }
            else {
                xmlVisitor.writeAttribute("val", "minMax");
            }
            xmlVisitor.endTag("c", "orientation");
            // Explicit max and min are written only when the matching auto flag is off, so an
            // automatic bound leaves the range to the reader.
            if (!autoScaleAxis.autoMax) {
                xmlVisitor.startTag("c", "max");
                // The limits are written as doubles, so a fractional limit keeps its fraction. 2.7
                // is written as 2.7.
                xmlVisitor.writeAttribute("val", String.valueOf(autoScaleAxis.maxValue));
                xmlVisitor.endTag("c", "max");
            }
            if (!autoScaleAxis.autoMin) {
                xmlVisitor.startTag("c", "min");
                xmlVisitor.writeAttribute("val", String.valueOf(autoScaleAxis.minValue));
                xmlVisitor.endTag("c", "min");
            }
        }
        xmlVisitor.endTag("c", "scaling");
    }

    /**
     * A null style writes the defaults cross, none and nextTo. Otherwise the dash, cap and join
     * indexes each pick one of four values, for example dash 2, cap 0 and join 1 give out, none
     * and low. An index outside 0 to 3 leaves that element with no val attribute.
     */
    private static void writeTickMarks(final XmlVisitor xmlVisitor, final LineStyle lineStyle) {
        if (lineStyle == null) {
            xmlVisitor.startTag("c", "majorTickMark");
            xmlVisitor.writeAttribute("val", "cross");
            xmlVisitor.endTag("c", "majorTickMark");
            xmlVisitor.startTag("c", "minorTickMark");
            xmlVisitor.writeAttribute("val", "none");
            xmlVisitor.endTag("c", "minorTickMark");
            xmlVisitor.startTag("c", "tickLblPos");
            xmlVisitor.writeAttribute("val", "nextTo");
            xmlVisitor.endTag("c", "tickLblPos");
        }
        else {
            xmlVisitor.startTag("c", "majorTickMark");
            switch (lineStyle.getDashIndex()) {
                case 0: {
                    xmlVisitor.writeAttribute("val", "none");
                    break;
                }
                case 1: {
                    xmlVisitor.writeAttribute("val", "in");
                    break;
                }
                case 2: {
                    xmlVisitor.writeAttribute("val", "out");
                    break;
                }
                case 3: {
                    xmlVisitor.writeAttribute("val", "cross");
                    break;
                }
            }
            xmlVisitor.endTag("c", "majorTickMark");
            xmlVisitor.startTag("c", "minorTickMark");
            switch (lineStyle.getCapIndex()) {
                case 0: {
                    xmlVisitor.writeAttribute("val", "none");
                    break;
                }
                case 1: {
                    xmlVisitor.writeAttribute("val", "in");
                    break;
                }
                case 2: {
                    xmlVisitor.writeAttribute("val", "out");
                    break;
                }
                case 3: {
                    xmlVisitor.writeAttribute("val", "cross");
                    break;
                }
            }
            xmlVisitor.endTag("c", "minorTickMark");
            xmlVisitor.startTag("c", "tickLblPos");
            switch (lineStyle.getJoinIndex()) {
                case 0: {
                    xmlVisitor.writeAttribute("val", "none");
                    break;
                }
                case 1: {
                    xmlVisitor.writeAttribute("val", "low");
                    break;
                }
                case 2: {
                    xmlVisitor.writeAttribute("val", "high");
                    break;
                }
                case 3: {
                    xmlVisitor.writeAttribute("val", "nextTo");
                    break;
                }
            }
            xmlVisitor.endTag("c", "tickLblPos");
        }
    }

    /**
     * Returns true only when the title label exists, has content and that content's height is
     * exactly 5; any missing piece keeps the axis visible.
     */
    private static boolean isAxisDeleted(final Axis axis) {
        boolean b = false;
        final AxisLabel titleLabel = axis.getTitleLabel();
        if (titleLabel != null) {
            final ValueRecord content = titleLabel.getContent();
            if (content != null && content.getHeight() == 5) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Primary writes the category axis first, then the value axis; secondary reverses that order.
     * The ids cross-link: with primaryAxisId 100000, catAx has axId 100000 and crossAx 99990,
     * while valAx has axId 99990 and crossAx 100000.
     */
    public final void writeAxes(final XmlVisitor xmlVisitor) {
        if (this.hasPrimaryAxes) {
            // The category side's element name depends on the chart type recorded for this group,
            // not on the axis object.
            final boolean b = this.primaryChartType == 6 || this.primaryChartType == 9;
            this.writeCategoryAxis(xmlVisitor, this.chartModel.getPrimaryPlot(), this.primaryAxisId, this.primaryCrossAxisId, b);
            writeValueAxis(xmlVisitor, this.chartModel.getPrimaryPlot(), this.primaryCrossAxisId, this.primaryAxisId, "l");
        }
        if (this.hasSecondaryAxes) {
            writeValueAxis(xmlVisitor, this.chartModel.getSecondaryPlot(), this.secondaryCrossAxisId, this.secondaryAxisId, "r");
            final boolean b2 = this.secondaryChartType == 6 || this.secondaryChartType == 9;
            this.writeCategoryAxis(xmlVisitor, this.chartModel.getSecondaryPlot(), this.secondaryAxisId, this.secondaryCrossAxisId, b2);
        }
    }

    public final int getPrimaryAxisId() {
        return this.primaryAxisId;
    }

    public final int getPrimaryCrossAxisId() {
        return this.primaryCrossAxisId;
    }

    public final int getSecondaryAxisId() {
        return this.secondaryAxisId;
    }

    public final int getSecondaryCrossAxisId() {
        return this.secondaryCrossAxisId;
    }

    /**
     * Each call overwrites both values, so when several sections register the primary group, the
     * last call's chart type decides.
     */
    public final void setPrimaryAxes(final boolean b, final int n) {
        this.hasPrimaryAxes = b;
        this.primaryChartType = n;
    }

    public final void setSecondaryAxes(final boolean b, final int n) {
        this.hasSecondaryAxes = b;
        this.secondaryChartType = n;
    }
}
