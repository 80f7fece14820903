/*
 * Draws the bars of one chart section in one of three layouts chosen by the section's MarkerStyle:
 * percent bars, where each value is drawn as its share of the group's absolute sum, stacked bars,
 * or bars placed side by side. Each layout turns PanelLayout numbers into pixel edges. It passes
 * those edges to drawBar for the fill and outline, then calls drawLabel for the point. The marker
 * flag chooses between horizontal bars, whose length runs along x, and vertical columns, whose
 * height runs up from bottomBound. drawStyledCell, resolveProps, getFontColor and drawLabel come
 * from SeriesLabelRenderer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public final class BarRenderer extends SeriesLabelRenderer {
    /**
     * Fills one rectangle and outlines it with a 1-pixel black stroke. The edges are sorted first,
     * so callers may pass a bar that grows down or left. With shape properties the fill comes from
     * drawStyledCell inside a clip to the rectangle, and save/restore removes that clip before the
     * outline is drawn. Without them the rectangle is filled with the given color.
     */
    private void drawBar(Canvas canvas, Paint paint, int color, float left, float right, float top, float bottom, ShapeProperties props, Chart chart) {
        // After these four lines l <= r and b <= t, which is the argument order clipRect and
        // drawRect take; b is the upper screen edge, since y grows downward.
        float t = top > bottom ? top : bottom;
        float b = top > bottom ? bottom : top;
        float l = left > right ? right : left;
        float r = left > right ? left : right;

        if (props != null) {
            canvas.save();
            canvas.clipRect(l, b, r, t);
            drawStyledCell(canvas, paint, chart, props, l, r, b, t);
            canvas.restore();
            // The paint is left as a black stroke, but the plain fill path below sets color and
            // style again on every call, so the next bar is not affected.
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(l, b, r, t, paint);
            return;
        }

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(l, b, r, t, paint);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(l, b, r, t, paint);
    }

    /**
     * Picks the primary or alternate layout values by section type and derives one bar width
     * shared by all series. It then walks every category group and every visible series, keeping
     * running edges so that the stacked parts of one group touch each other.
     */
    @Override
    public final void draw(Canvas canvas, Paint paint, Chart chart, Section sec) {
        paint.setStrokeWidth(0);

        PlotArea secPlot = chart.getPrimaryPlot();
        float keyScale;
        float keyWidthScale;
        int leftBound;
        int bottomBound;
        double primaryRatio;
        boolean wrapped;
        short wrapCount;
        float lineScale;
        PanelLayout pl = chart.getLayout();
        // Sections of type 1 use the alternate layout fields and the secondary plot; every other
        // type uses the primary ones.
        if (sec.getType() != 1) {
            keyScale = pl.keyScale;
            keyWidthScale = pl.keyWidthScale;
            leftBound = pl.leftBound;
            bottomBound = pl.bottomBound;
            primaryRatio = pl.primaryRatio;
            wrapped = pl.wrapped;
            wrapCount = pl.wrapCount;
            lineScale = pl.lineScale;
        } else {
            keyScale = pl.altKeyScale;
            keyWidthScale = pl.altKeyWidthScale;
            leftBound = pl.altLeftBound;
            bottomBound = pl.altBottomBound;
            primaryRatio = pl.altPrimaryRatio;
            wrapped = pl.altWrapped;
            wrapCount = pl.altWrapCount;
            lineScale = pl.altLineScale;
            secPlot = chart.getSecondaryPlot();
        }

        // The cast expects the section's style element to be a MarkerStyle; its size and shape
        // values feed only the width and gap formulas below.
        MarkerStyle markerStyle = (MarkerStyle) sec.getStyle().getElement();
        short isBarLine = markerStyle.getMarkerSize();
        short markerShape = markerStyle.getMarkerShape();

        if (markerStyle.isSmoothLine()) {
            // each value is drawn as its share of the group's absolute total
            boolean renderPoints = markerStyle.isShowMarker();
            List<Series> seriesList = sec.getVisibleCells();
            int seriesCount = seriesList.size();
            if (seriesCount != 0) {
                Series firstSeries = (Series) seriesList.get(0);
                int labelCount = maxPointCount(sec);
                int valueCount = firstSeries.getYSource().getValues().size();
                // The group count is the larger of maxPointCount(sec) and the first series' value
                // count; a series with fewer values reads 0 for the missing groups.
                int maxPoints = labelCount < valueCount ? valueCount : labelCount;

                // The bar width is the key step minus a share set by the two style numbers,
                // divided among the series. Example: keyScale 100, markerShape 50, isBarLine 0 and
                // two series give 50 / (100 + 400) = 0.1; times 200 that is 20, and (100 - 20) / 2
                // = 40. The next line caps this at keyScale / 2 = 50, so barWidth is 40.
                int spacing = (int) ((keyScale - markerShape / (markerShape * 2.0f + (200 - isBarLine) * seriesCount) * keyScale * 2.0f) / seriesCount);
                int barWidth = (int) (spacing < keyScale / 2 ? spacing : keyScale / 2);
                // Here gapTotal is (100 + isBarLine) percent of barWidth, and the drawn bar is
                // barWidth - gapTotal thick. With barWidth 40 and isBarLine -50, gapTotal is 20,
                // and each bar is 20 pixels thick and centered in its slot by the half-gap offsets
                // below.
                float gapTotal = barWidth * (float) (100 + isBarLine) * 0.01f;

                // These are the running edges of the stack. posLeft and posRight carry the right
                // end of the positive and the left end of the negative horizontal parts; negLeft
                // and negRight carry the top of the positive and the bottom of the negative
                // vertical parts.
                int posLeft = leftBound;
                int posRight = leftBound;
                int negRight = bottomBound;
                int negLeft = bottomBound;
                // On wrapped axes this holds the category slot. When a series has no x value for
                // the group, the slot from the previous point is reused.
                double maxValue = 0;

                for (int group = 0; group < maxPoints; group++) {
                    // The denominator sums absolute values, so a group holding 30 and -10 has sum
                    // 40 and shares 0.75 and -0.25; NaN values are left out of the sum.
                    double sum = 0;
                    // q is the pixel center of the group's slot, keyScale * (group + 0.5); for
                    // example, group 2 with keyScale 100 gives 250.
                    int q = (int) (keyScale * 0.5 * (group * 2 + 1));
                    for (int s = 0; s < seriesCount; s++) {
                        List<Double> vals = ((Series) seriesList.get(s)).getYSource().getValues();
                        double value = group < vals.size() ? ((Double) vals.get(group)).doubleValue() : 0;
                        if (!Double.isNaN(value)) sum = Math.abs(value) + sum;
                    }

                    for (int slot = 0; slot < seriesCount; slot++) {
                        Series points = (Series) seriesList.get(slot);
                        ShapeProperties fill = resolveProps(points, Short.valueOf((short) group));
                        List<Double> vals = points.getYSource().getValues();
                        double value = group < vals.size() ? ((Double) vals.get(group)).doubleValue() : 0;
                        if (!Double.isNaN(value)) {
                            // On a wrapped axis the bar's position comes from the series' x value,
                            // converted by ChartUtils.formatDateUnit with wrapCount, rather than
                            // from the group index.
                            if (wrapped && group < points.getXSource().getValues().size()) maxValue = ChartUtils.formatDateUnit(((int) ((Double) points.getXSource().getValues().get(group)).doubleValue()), wrapCount);
                            int negBase;
                            int posBase;
                            int posUp;
                            int posDn;
                            // The first series of a group starts from leftBound and bottomBound.
                            // Later series start from the edges the previous part left behind, so
                            // their segments join end to end.
                            if (slot == 0) {
                                negBase = bottomBound;
                                posBase = bottomBound;
                                posUp = leftBound;
                                posDn = leftBound;
                            } else {
                                negBase = negRight;
                                posBase = negLeft;
                                posUp = posLeft;
                                posDn = posRight;
                            }

                            if (Double.isNaN(value)) value = 0;
                            // A group whose sum is 0 draws zero-length parts instead of dividing
                            // by zero.
                            double pct = sum == 0 ? 0 : value / sum;

                            int barBottom;
                            int barTop;
                            if (renderPoints) {
                                // For a horizontal bar, the vertical band is the group's slot
                                // measured up from bottomBound. Without wrapping, an extra
                                // keyScale is subtracted, so group 0 sits one key step above the
                                // bottom edge.
                                if (wrapped) barBottom = (int) (bottomBound - (((1 + 2 * maxValue) * keyScale * 0.5) - barWidth * 0.5) - 0.5f * gapTotal);
                                else barBottom = (int) (bottomBound - keyScale * 1 - (q - barWidth / 2) - 0.5f * gapTotal);
                                barTop = (int) (barBottom - barWidth + gapTotal);
                                if (pct > 0) {
                                    // A positive share extends the run to the right. The part
                                    // spans from the previous right end, posUp, to the new end,
                                    // which also becomes the starting point for the next series.
                                    posLeft = (int) (pct * keyWidthScale + posUp);
                                    negRight = negBase;
                                    negLeft = posBase;
                                    posRight = posDn;
                                    posDn = posLeft;
                                } else {
                                    // A negative share extends leftward from posDn, and posUp
                                    // moves to the new left end so the part is drawn between it
                                    // and posDn.
                                    posRight = (int) (pct * keyWidthScale + posDn);
                                    negRight = negBase;
                                    negLeft = posBase;
                                    posLeft = posUp;
                                    posUp = posRight;
                                }
                            } else {
                                int barStart;
                                // For a vertical column, barStart is the slot center shifted back
                                // by half the bar and forward by half the gap. Without wrapping,
                                // leftBound 40, keyScale 100, group 0 (q 50), barWidth 40 and
                                // gapTotal 20 give 40 + 100 + 50 - 20 + 10 = 180, and barEnd is
                                // 200.
                                if (wrapped) barStart = (int) (leftBound + (1 + 2 * maxValue) * keyScale * 0.5 - barWidth * 0.5 + 0.5f * gapTotal);
                                else barStart = (int) (leftBound + keyScale * 1 + q - barWidth / 2 + 0.5f * gapTotal);
                                int barEnd = (int) (barStart + barWidth - gapTotal);
                                if (pct >= 0) {
                                    // A positive share raises the top of the positive stack by pct
                                    // * keyWidthScale pixels, because y shrinks upward; the part
                                    // spans from the old top, posBase, to the new one.
                                    negLeft = (int) (posBase - pct * keyWidthScale);
                                    negRight = negBase;
                                    posLeft = posUp;
                                    posRight = posDn;
                                    barBottom = posBase;
                                    barTop = negLeft;
                                } else {
                                    negLeft = posBase;
                                    posLeft = posUp;
                                    posRight = posDn;
                                    // A negative share lowers the bottom of the negative stack,
                                    // since subtracting a negative amount increases y.
                                    negRight = (int) (negBase - pct * keyWidthScale);
                                    barBottom = negRight;
                                    barTop = negBase;
                                }
                                // For columns, posUp and posDn become the horizontal edges passed
                                // to drawBar.
                                posDn = barEnd;
                                posUp = barStart;
                            }

                            int fontColor = getFontColor(points, chart.getPalette(), null);
                            drawBar(canvas, paint, fontColor, posUp, posDn, barTop, barBottom, fill, chart);
                            if (renderPoints) {
                                // A horizontal bar's label is placed 15 pixels below its lower
                                // edge, starting barWidth left of its right edge; a column's label
                                // is centered on its top edge.
                                drawLabel(canvas, paint, posDn - barWidth, barBottom + 15, barWidth, points, group, points.getDefaultAxis().getTextStyle());
                            } else {
                                drawLabel(canvas, paint, (posUp + posDn) / 2, barTop, barWidth, points, group, points.getDefaultAxis().getTextStyle());
                            }
                        }
                    }
                }
            }
        } else if (markerStyle.isShowLine()) {
            // values of one group are stacked on top of each other
            boolean renderPoints = markerStyle.isShowMarker();
            List<Series> seriesList = sec.getVisibleCells();
            int seriesCount = seriesList.size();
            if (seriesCount != 0) {
                Series firstSeries = (Series) seriesList.get(0);
                int labelCount = maxPointCount(sec);
                int valueCount = firstSeries.getYSource().getValues().size();
                int maxPoints = labelCount < valueCount ? valueCount : labelCount;

                int spacing = (int) ((keyScale - markerShape / (markerShape * 2.0f + (200 - isBarLine) * seriesCount) * keyScale * 2.0f) / seriesCount);
                int barWidth = (int) (spacing < keyScale / 2 ? spacing : keyScale / 2);
                float gapTotal = barWidth * (float) (100 + isBarLine) * 0.01f;

                int posLeft = leftBound;
                int posRight = leftBound;
                int negRight = bottomBound;
                int negLeft = bottomBound;
                double maxValue = 0;

                for (int group = 0; group < maxPoints; group++) {
                    int q = (int) (keyScale * 0.5 * (group * 2 + 1));
                    for (int s = 0; s < seriesCount; s++) {
                        // The four running edges go back to the axis bounds at the first series of
                        // each group, so every group's stack starts from the axis.
                        if (s == 0) {
                            posLeft = leftBound;
                            posRight = leftBound;
                            negRight = bottomBound;
                            negLeft = bottomBound;
                        }

                        Series points = (Series) seriesList.get(s);
                        ShapeProperties fill = resolveProps(points, Short.valueOf((short) group));
                        List<Double> vals = points.getYSource().getValues();
                        // Unlike the percent layout, raw values are scaled by keyWidthScale; a
                        // value of 5 with keyWidthScale 20 adds a 100-pixel part to the stack.
                        double value = group < vals.size() ? ((Double) vals.get(group)).doubleValue() : 0;

                        int nextPosLeft;
                        int nextPosRight;
                        int nextNegRight;
                        int nextNegLeft;
                        if (!Double.isNaN(value)) {
                            if (wrapped && group < points.getXSource().getValues().size()) maxValue = ChartUtils.formatDateUnit(((int) ((Double) points.getXSource().getValues().get(group)).doubleValue()), wrapCount);
                            int barEnd;
                            int barBottom;
                            int barTop;
                            if (renderPoints) {
                                if (wrapped) barBottom = (int) (bottomBound - (((1 + 2 * maxValue) * keyScale * 0.5) - barWidth * 0.5) - 0.5f * gapTotal);
                                else barBottom = (int) (bottomBound - (int) (keyScale * 1) - (q - barWidth / 2) - 0.5f * gapTotal);
                                barTop = (int) (barBottom - barWidth + gapTotal);
                                // A positive value extends the right end of the stack, and the new
                                // end serves both as barEnd and as the starting point for the next
                                // series.
                                if (value >= 0) {
                                    nextPosRight = posRight;
                                    nextNegRight = negRight;
                                    nextNegLeft = negLeft;
                                    barEnd = nextPosLeft = (int) (value * keyWidthScale + posLeft);
                                } else {
                                    // A negative value extends the left end. posLeft is borrowed
                                    // to hold the new left edge for drawBar, and it gets its old
                                    // value back from nextPosLeft when the next* values are
                                    // committed after drawing.
                                    nextPosRight = (int) (value * keyWidthScale + posRight);
                                    nextPosLeft = posLeft;
                                    nextNegRight = negRight;
                                    nextNegLeft = negLeft;
                                    barEnd = posRight;
                                    posLeft = nextPosRight;
                                }
                            } else {
                                int barStart;
                                if (wrapped) barStart = (int) (leftBound + (1 + 2 * maxValue) * keyScale * 0.5 - barWidth * 0.5 + 0.5f * gapTotal);
                                else barStart = (int) (leftBound + keyScale * 1 + q - barWidth / 2 + 0.5f * gapTotal);
                                barEnd = (int) (barStart + barWidth - gapTotal);
                                if (value >= 0) {
                                    // For columns, positive values raise the top of the positive
                                    // stack and negative values lower the bottom of the negative
                                    // stack. posLeft is borrowed for barStart and restored
                                    // afterwards in the same way.
                                    nextNegLeft = (int) (negLeft - value * keyWidthScale);
                                    nextPosLeft = posLeft;
                                    nextPosRight = posRight;
                                    nextNegRight = negRight;
                                    posLeft = barStart;
                                    barBottom = negLeft;
                                    barTop = nextNegLeft;
                                } else {
                                    nextNegRight = (int) (negRight - value * keyWidthScale);
                                    nextPosLeft = posLeft;
                                    nextPosRight = posRight;
                                    nextNegLeft = negLeft;
                                    posLeft = barStart;
                                    barBottom = nextNegRight;
                                    barTop = negRight;
                                }
                            }

                            int fontColor = getFontColor(points, chart.getPalette(), null);
                            drawBar(canvas, paint, fontColor, posLeft, barEnd, barTop, barBottom, fill, chart);
                            if (renderPoints) {
                                drawLabel(canvas, paint, barEnd - barWidth, barBottom + 15, barWidth, points, group, points.getDefaultAxis().getTextStyle());
                            } else {
                                drawLabel(canvas, paint, (posLeft + barEnd) / 2, barTop, barWidth, points, group, points.getDefaultAxis().getTextStyle());
                            }
                        } else {
                            // A NaN value draws nothing and leaves all four edges unchanged, so
                            // the next series continues the same stack.
                            nextPosLeft = posLeft;
                            nextPosRight = posRight;
                            nextNegRight = negRight;
                            nextNegLeft = negLeft;
                        }
                        // The next* values are committed only after drawing, because drawBar and
                        // drawLabel above still need the start edges of this part.
                        negRight = nextNegRight;
                        negLeft = nextNegLeft;
                        posLeft = nextPosLeft;
                        posRight = nextPosRight;
                    }
                }
            }
        } else {
            // bars of one group are placed side by side
            boolean renderPoints = markerStyle.isShowMarker();
            List<Series> lines = sec.getVisibleCells();
            int seriesCount = lines.size();
            if (seriesCount != 0) {
                Series firstSeries = (Series) lines.get(0);
                int labelCount = maxPointCount(sec);
                int valueCount = firstSeries.getYSource().getValues().size();
                int total = labelCount < valueCount ? valueCount : labelCount;

                int spacing = (int) ((keyScale - markerShape / (markerShape * 2.0f + (200 - isBarLine) * seriesCount) * keyScale * 2.0f) / seriesCount);
                int barWidth = (int) (spacing < keyScale / 2 ? spacing : keyScale / 2);
                // Here gapTotal is only isBarLine percent of barWidth, so isBarLine 0 leaves
                // neighbouring bars touching with no gap between them.
                float gapTotal = barWidth * (float) isBarLine * 0.01f;
                // q holds the wrapped category slot and keeps its previous value when a series has
                // no x value for the group.
                double q = 0;

                for (int group = 0; group < total; group++) {
                    // maxValue is the pixel offset of the group's first bar: the slot center minus
                    // half the width of all its bars. With keyScale 100, group 1, barWidth 40 and
                    // two series, this is 150 - 40 = 110, and series s starts s * 40 pixels
                    // further on.
                    int maxValue = (int) ((int) (keyScale * 0.5 * (group * 2 + 1)) - (barWidth * seriesCount) / 2);

                    for (int s = 0; s < seriesCount; s++) {
                        Series points = (Series) lines.get(s);
                        ShapeProperties fill = resolveProps(points, Short.valueOf((short) group));
                        // A point without its own properties falls back to the default axis shade,
                        // so drawBar takes its styled-fill path whenever that shade is set.
                        if (fill == null) fill = points.getDefaultAxis().getShade();
                        int fontColor = getFontColor(points, chart.getPalette(), null);

                        if (wrapped) {
                            List<Double> xVals = points.getXSource().getValues();
                            if (group < xVals.size()) {
                                q = ChartUtils.formatDateUnit((int) xVals.get(group).doubleValue(), wrapCount);
                            }
                        }

                        List<Double> vals = points.getYSource().getValues();
                        double value = group < vals.size() ? ((Double) vals.get(group)).doubleValue() : 0;
                        // A NaN value skips only this series; the other bars keep their places
                        // because their offset uses s, not a count of the bars drawn.
                        if (Double.isNaN(value)) continue;

                        int barLeft;
                        int barRight;
                        int barTop;
                        int barBottom;
                        if (renderPoints) {
                            // Horizontal bars start at the baseline leftBound + primaryRatio *
                            // keyWidthScale. The right end works out to leftBound + value *
                            // keyWidthScale, so a value below primaryRatio gives a bar running
                            // left, which the sorting in drawBar handles.
                            float valueOrigin = (float) (leftBound + keyWidthScale * primaryRatio);
                            float axisEdge = bottomBound - keyScale * 1;
                            if (secPlot != null) {
                                secPlot.getRightAxis();
                            }
                            barLeft = (int) valueOrigin;
                            barRight = (int) ((value - primaryRatio) * keyWidthScale + barLeft);
                            if (wrapped) {
                                barBottom = (int) (bottomBound - ((1 + 2 * q) * keyScale * 0.5 - barWidth * seriesCount * 0.5 + s * barWidth) - 0.5f * gapTotal);
                            } else {
                                barBottom = (int) (axisEdge - (s * barWidth + maxValue) - 0.5f * gapTotal);
                            }
                            barTop = (int) (barBottom - barWidth + gapTotal);
                        } else {
                            if (secPlot != null) {
                                secPlot.getRightAxis();
                            }
                            if (wrapped) {
                                barLeft = (int) (leftBound + (2 * q + 1) * keyScale * 0.5 - barWidth * seriesCount * 0.5 + s * barWidth + 0.5f * gapTotal);
                            } else {
                                barLeft = (int) (leftBound + keyScale * 1 + maxValue + s * barWidth + 0.5f * gapTotal);
                            }
                            // A column spans from the baseline bottomBound - primaryRatio *
                            // keyWidthScale to bottomBound - value * keyWidthScale. Example:
                            // bottomBound 500, keyWidthScale 2, primaryRatio 10 and value 60 give
                            // a bottom of 480 and a top of 380.
                            barBottom = (int) (bottomBound - keyWidthScale * primaryRatio);
                            barRight = (int) (barLeft + barWidth - gapTotal);
                            barTop = (int) (bottomBound - value * keyWidthScale);
                        }

                        drawBar(canvas, paint, fontColor, barLeft, barRight, barTop, barBottom, fill, chart);
                        if (renderPoints) {
                            // These labels take their text style from points.axisFor(group)
                            // instead of the default axis. Horizontal labels sit half a bar plus
                            // 10 pixels to the right of the bar end.
                            drawLabel(canvas, paint, barRight + (float) barWidth * 0.5f + 10, barBottom + 15, barWidth, points, group, points.axisFor(Short.valueOf((short) group)).getTextStyle());
                        } else {
                            drawLabel(canvas, paint, (barLeft + barRight) / 2, barTop, barWidth, points, group, points.axisFor(Short.valueOf((short) group)).getTextStyle());
                        }
                    }
                }
            }
        }

        // Resetting leaves no color, style or stroke width behind for the next renderer.
        paint.reset();
    }
}
