/*
 * Draws a section as bubbles. Each point's center comes from its x and y values, and its radius
 * from its z value relative to the largest z in the section. The size settings are read from the
 * first numeric DataPointRecord in the chart's series map. One pass then finds the largest z, and
 * a second pass draws each circle, optionally as a clipped styled fill with an outline, followed
 * by its label.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DotRenderer extends SeriesLabelRenderer {
    @Override
    public final void draw(Canvas canvas, Paint paint, Chart chart, Section sec) {
        PanelLayout pl = chart.getLayout();
        float keyScale;
        float keyWidthScale;
        int l;
        int bl;
        double t;
        boolean bs;
        short wi;
        double s;
        // Type 0 uses the primary layout fields; every other type uses the alternate ones.
        if (sec.getType() == 0) {
            keyScale = pl.keyScale;
            keyWidthScale = pl.keyWidthScale;
            l = pl.leftBound;
            bl = pl.bottomBound;
            t = pl.primaryRatio;
            bs = pl.wrapped;
            wi = pl.wrapCount;
            s = pl.lineScale;
        } else {
            keyScale = pl.altKeyScale;
            keyWidthScale = pl.altKeyWidthScale;
            l = pl.altLeftBound;
            bl = pl.altBottomBound;
            t = pl.altPrimaryRatio;
            bs = pl.altWrapped;
            wi = pl.altWrapCount;
            s = pl.altLineScale;
        }

        double highest = 0;
        float s2;
        double e;
        double a;
        RectBounds cRect = chart.getLayout().bodyRect;
        // The bubble size base is 23 percent of half the shorter side of the body rectangle; a 400
        // by 300 body gives 0.23 * 150 = 34.5.
        if (cRect.bottom - cRect.top > cRect.right - cRect.left) {
            s2 = 0.23f * ((cRect.right - cRect.left) / 2.0f);
        } else {
            s2 = 0.23f * ((cRect.bottom - cRect.top) / 2.0f);
        }

        List<Series> seriesList = sec.getVisibleCells();
        int seriesCount = seriesList.size();
        // The first series fixes pointCount, so later series are read only up to that count and
        // use 0 for values they lack.
        Series firstSeries = (Series) seriesList.get(0);
        firstSeries.getXSource().getLabels().size();
        int pointCount = firstSeries.getYSource().getValues().size();
        int savedColor = paint.getColor();

        Iterator<Map.Entry<Short, Section>> it = chart.getSeriesMap().entrySet().iterator();
        // If no numeric DataPointRecord is found, limitA stays 0, and every bubble gets radius 0.
        boolean config = false;
        boolean isDiameter = true;
        float limitA = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }

            ChartElement element = it.next().getValue().getStyle().getElement();
            if (element instanceof DataPointRecord && ((DataPointRecord) element).numeric) {
                // limitA is xValue percent of the size base, so xValue 100 with a base of 34.5
                // gives 34.5. yValue 1 selects square-root scaling, and the errorBar flag makes z
                // values count by their magnitude.
                limitA = (((DataPointRecord) element).xValue / 100.0f) * s2;
                isDiameter = ((DataPointRecord) element).yValue == 1;
                config = ((DataPointRecord) element).errorBar;
                break;
            }
        }

        // Finds the largest z value, or the largest magnitude when config is set. It stays 0 if
        // every value is zero, or negative without config.
        for (int i = 0; i < seriesCount; i++) {
            SeriesRecord v = ((Series) seriesList.get(i)).getZSource();
            for (int j = 0; j < pointCount; j++) {
                if (j >= v.getValues().size()) {
                    continue;
                }
                if (config) {
                    if (highest < Math.abs(((Double) v.getValues().get(j)).doubleValue())) {
                        highest = Math.abs(((Double) v.getValues().get(j)).doubleValue());
                    }
                } else {
                    if (highest < ((Double) v.getValues().get(j)).doubleValue()) {
                        highest = ((Double) v.getValues().get(j)).doubleValue();
                    }
                }
            }
        }

        float maxDiameter = 0;
        for (int i = 0; i < seriesCount; i++) {
            Series series = (Series) seriesList.get(i);
            SeriesRecord v = series.getZSource();
            List<Double> yValues = series.getYSource().getValues();
            List<Double> xValues = series.getXSource().getValues();

            for (int j = 0; j < pointCount; j++) {
                ShapeProperties shape = resolveProps(series, Short.valueOf((short) j));
                // When highest is 0 no scaling is done, and the radius from the previous point is
                // kept (0 at the start).
                if (0.0d != highest) {
                    if (j < v.getValues().size()) {
                        if (isDiameter) {
                            if (config) {
                                // Square-root scaling keeps bubble area proportional to z: limitA
                                // 30, z 25 and highest 100 give 30 * 0.5 = 15, where the linear
                                // form gives 7.5.
                                maxDiameter = (float) (limitA * Math.sqrt(Math.abs(((Double) v.getValues().get(j)).doubleValue()) / highest));
                            } else {
                                maxDiameter = (float) (limitA * Math.sqrt(((Double) v.getValues().get(j)).doubleValue() / highest));
                            }
                        } else if (config) {
                            maxDiameter = (float) (limitA * (Math.abs(((Double) v.getValues().get(j)).doubleValue()) / highest));
                        } else {
                            maxDiameter = (float) (limitA * (((Double) v.getValues().get(j)).doubleValue() / highest));
                        }
                    } else {
                        maxDiameter = 0;
                    }
                }

                // On a wrapped axis, the x value (or the index when x is missing) is truncated and
                // converted by ChartUtils.formatDateUnit; the center is then shifted keyScale * s
                // further right.
                if (bs) {
                    if (j >= xValues.size()) {
                        e = j;
                    } else {
                        e = xValues.get(j).doubleValue();
                    }
                    e = (int) e;
                    e = ChartUtils.formatDateUnit((int) e, wi);
                } else if (j >= xValues.size()) {
                    e = j;
                } else {
                    e = xValues.get(j).doubleValue();
                }

                if (j >= yValues.size()) {
                    a = 0;
                } else {
                    a = yValues.get(j).doubleValue();
                }

                float cx;
                if (bs) {
                    cx = (float) (keyScale * e + (l + keyScale * s));
                } else if (e == 0.0d) {
                    cx = l + j * keyScale;
                } else {
                    cx = (float) (keyScale * e + l);
                }

                // y grows downward, so larger values sit higher above bl.
                float cy = bl - (float) (keyWidthScale * a);
                int fontColor = getFontColor(series, chart.getPalette(), Short.valueOf((short) i));
                paint.setColor(fontColor);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);

                // negative values get a black outline
                if (j < v.getValues().size() && ((Double) v.getValues().get(j)).doubleValue() < 0.0d) {
                    // The black ring is painted with stroke style and the paint is left white, so
                    // a bubble without shape properties is then filled white inside it. The stroke
                    // width of 2 stays in effect for the rest of this series.
                    paint.setStrokeWidth(2.0f);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(-16777216);
                    canvas.drawCircle(cx, cy, maxDiameter, paint);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(-1);
                }

                // A styled bubble is filled by drawStyledCell over its bounding square, clipped to
                // the circle in pathBuffer, and then outlined in black. The series color is set
                // again afterwards so the next point starts from it.
                if (shape != null) {
                    pathBuffer.reset();
                    canvas.save();
                    pathBuffer.addCircle(cx, cy, maxDiameter, Path.Direction.CCW);
                    canvas.clipPath(pathBuffer);
                    drawStyledCell(canvas, paint, chart, shape, cx - maxDiameter, cx + maxDiameter, cy - maxDiameter, cy + maxDiameter);
                    canvas.restore();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(-16777216);
                    paint.setAntiAlias(true);
                    canvas.drawCircle(cx, cy, maxDiameter, paint);
                    paint.setColor(fontColor);
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    canvas.drawCircle(cx, cy, maxDiameter, paint);
                }

                // The label is placed 4 pixels above the bubble center.
                drawLabel(canvas, paint, cx, cy - 4.0f, keyScale, series, j, series.getDefaultAxis().getTextStyle());
            }
            // Stroke width goes back to 0 once per series, after a negative bubble may have set it
            // to 2.
            paint.setStrokeWidth(0.0f);
        }

        // The caller's paint color is restored, and the style is left as stroke.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(savedColor);
    }
}
