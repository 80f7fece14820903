/*
 * Draws one data series of a line chart as dashed segments between consecutive points, placed by
 * the parent LineGroup. Before drawing, it may write a fill into the series' shape properties:
 * either white, or the style that the ItemStyleHolder three levels up holds for the series index.
 * The group's chartType decides the plotted values: raw, stacked, or stacked divided by the last
 * series' stacked value. The fill and the getAscent value are saved and handed back, all inside
 * one canvas push and restore.
 */
package unnamed;

public final class LineChartRenderTask extends BasePainter {
    @Override
    public final void paint(RenderState renderState) {
        final TextRenderer2 canvas = renderState.getCanvas();
        canvas.push();
        final FloatRectangle outerBounds = new FloatRectangle();
        final DataSeries ls = (DataSeries) renderState.getCurrent();
        ls.getInnerBounds(outerBounds, true);
        final LineGroup lp = (LineGroup) ls.getParent();
        FloatRectangle parentInnerBounds = new FloatRectangle();
        ls.getParent().measureInto(parentInnerBounds);
        final int seriesIndex = ls.getProperties().idx;
        ls.getValues();
        Fill oldFill = canvas.getFillState();

        // The line colour is compared with == against this object below, so only that exact
        // instance counts as a match.
        Color2 transparent = ((FillShape) Fill.WHITE).getColor();

        // Pick the series fill from the plot's item styles unless the line color is transparent
        if (ls.getSeriesColor() == null) {
            // With no series colour, a 2D line chart whose line colour is that instance gets
            // white; every other case takes the item style for the series index.
            if (ls.getParent().getPartRef().getNodeType() == OfficeXmlElement.C2006_LINECHART
                    && ls.getProperties().spPr.getLine().getColor() == transparent) {
                ls.getProperties().spPr.setFill(Fill.WHITE);
            } else {
                ItemStyleHolder plot2 = (ItemStyleHolder) ls.getParent().getParent().getParent();
                Fill aFill = plot2.getItemStyle(ls.getProperties().idx);
                ls.getProperties().spPr.setFill(aFill);
            }
        } else {
            // With a series colour present, only a 3D line chart whose line colour is that
            // instance is restyled from the item style.
            if (ls.getParent().getPartRef().getNodeType() == OfficeXmlElement.C2006_LINE3DCHART) {
                if (ls.getProperties().spPr.getLine().getColor() == transparent) {
                    ItemStyleHolder plot2 = (ItemStyleHolder) ls.getParent().getParent().getParent();
                    Fill aFill = plot2.getItemStyle(ls.getProperties().idx);
                    ls.getProperties().spPr.setFill(aFill);
                }
            }
        }
        canvas.setFillState(ls.getSeriesColor());
        LineFormat2 pr = ls.getProperties().spPr.getLine();
        LineDashStyle lineStyle = pr.getStyle();
        float weight = pr.getWidth();
        // The getAscent value is saved here and passed back to setAlpha2 at the end; in between,
        // setAlpha2 carries the line width.
        float old = canvas.getAscent();
        canvas.setAlpha2(weight);
        int digit = ls.getDataSize();
        switch (lp.chartType) {
            case STANDARD:
                // n points give n-1 segments, so fewer than two points draw nothing.
                for (int i = 0; i < digit - 1; ++i) {
                    double a = Double.valueOf(ls.getValue(i));
                    double b = Double.valueOf(ls.getValue(i + 1));
                    canvas.drawDashedLine(lineStyle, lp.getPointPosition(i, a), lp.getPointPosition(i + 1, b));
                }
                break;
            case STACKED:
                for (int i = 0; i < digit - 1; ++i) {
                    double a = Double.valueOf(ls.getStackedValue(i));
                    double b = Double.valueOf(ls.getStackedValue(i + 1));
                    canvas.drawDashedLine(lineStyle, lp.getPointPosition(i, a), lp.getPointPosition(i + 1, b));
                }
                break;
            case PERCENTSTACKED:
                // The group's last child supplies the divisor. Example: a stacked 30 against a
                // last-series stacked 120 plots at 0.25.
                DataSeries p = (DataSeries) ls.getParent().getChildren().getLast();
                for (int i = 0; i < digit - 1; ++i) {
                    double max1 = Double.valueOf(p.getStackedValue(i));
                    double a = Double.valueOf(ls.getStackedValue(i)) / max1;
                    double max2 = Double.valueOf(p.getStackedValue(i + 1));
                    double b = Double.valueOf(ls.getStackedValue(i + 1)) / max2;
                    canvas.drawDashedLine(lineStyle, lp.getPointPosition(i, a), lp.getPointPosition(i + 1, b));
                }
                break;
            default:
                break;
        }

        canvas.setFillState(oldFill);
        canvas.setAlpha2(old);
        canvas.restore();
    }
}
