/*
 * Draws each visible series of a section as a radar polygon around the centre of the chart body,
 * with one spoke per point index. Values are scaled between the minimum and maximum of the
 * section's right AutoScaleAxis, so the axis maximum reaches half the shorter body edge. Each
 * series is traced into the inherited pathBuffer and closed. It is then filled when the section
 * format is an AxisFlagsRecord, otherwise stroked and given a drawCellFrame marker at each non-NaN
 * point. The paint's color and stroke width are saved first and put back after paint.reset() at
 * the end.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public final class RadarSeriesRenderer extends SeriesLabelRenderer {
    public RadarSeriesRenderer() {
    }

    @Override
    public final void draw(Canvas canvas, Paint paint, Chart chart, Section sect) {
        // pathBuffer is kept between calls, so it is cleared before use.
        pathBuffer.reset();
        // The centre of the body rectangle is the hub of every spoke, and its shorter side limits
        // the radius so the polygon fits both ways.
        RectBounds rb = chart.getLayout().bodyRect;
        float rectWidth = rb.width();
        float rectHeight = rb.height();
        float rectCX = rectWidth / 2.0F + rb.left;
        float rectCY = rectHeight / 2.0F + rb.top;
        float shortEdge;
        if(rectWidth < rectHeight) {
            shortEdge = rectWidth;
        } else {
            shortEdge = rectHeight;
        }

        // Type 0 selects the primary plot and any other type the secondary one; the cast throws
        // ClassCastException if that right axis is not an AutoScaleAxis.
        AutoScaleAxis scaleAxis;
        if(sect.getType() == 0) {
            scaleAxis = (AutoScaleAxis)chart.getPrimaryPlot().getRightAxis();
        } else {
            scaleAxis = (AutoScaleAxis)chart.getSecondaryPlot().getRightAxis();
        }

        double majorStep = scaleAxis.majorStep;
        double maxValue = scaleAxis.maxValue;
        double minValue = scaleAxis.minValue;
        // Color and stroke width are kept here because the paint is reset at the end and only
        // these two, plus the STROKE style, are restored.
        int oldColor = paint.getColor();
        float oldStrokeWidth = paint.getStrokeWidth();
        paint.setAntiAlias(true);
        List<Series> seriesList = sect.getVisibleCells();
        int seriesCount = seriesList.size();

        // Largest point count among the series
        int maxPoints = 0;
        // Keeps the running maximum, e.g. sizes 5, 8, 6 give 8, so every series shares the same
        // spoke spacing.
        int index = 0;
        while(index < seriesCount) {
            int pointCount = seriesList.get(index).getYSource().getValues().size();
            if(index != 0 && maxPoints >= pointCount) {
                pointCount = maxPoints;
            }
            index++;
            maxPoints = pointCount;
        }

        if(maxPoints <= 0) {
            maxPoints = 0;
        }

        // With 4 points the step is 90, so the spokes lie at 0, 90, 180 and 270 degrees.
        float angleStep = 360.0F / (float)maxPoints;
        float startX = 0.0F;
        float startY = 0.0F;
        float minX = 0.0F;
        float maxX = 0.0F;
        float minY = 0.0F;
        float maxY = 0.0F;
        // The scale maps the axis range onto the short edge, and the radius below halves it. For
        // example, a short edge of 200 with a range of 0 to 100 gives scale 2, so a value of 50
        // gives radius 50.
        double scale = shortEdge / (maxValue - minValue);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(defaultWidth);

        // The drawn section's own format decides fill or stroke and area drawing for every series
        // here.
        ChartElement chartType = sect.getStyle().getElement();
        if(chartType instanceof AxisFlagsRecord) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }

        // angle restarts at 0 for each series, so every series begins on the first spoke.
        double angle = 0.0D;

        // The path, the bounding box and the start point are per series, so each starts fresh at
        // point 0.
        for(int seriesIndex = 0; seriesIndex < seriesCount; ++seriesIndex) {
            angle = 0.0D;
            pathBuffer.reset();
            Series series = seriesList.get(seriesIndex);
            List<Double> values = series.getYSource().getValues();
            short axis = series.getDefaultAxis().getColumnSpan();
            // A null index asks for the series-level shape properties, not those of a single
            // point.
            ShapeProperties prop = resolveProps(series, (Short)null);

            for(int pointIndex = 0; pointIndex < values.size(); ++pointIndex) {
                int color;
                // Filled charts take their color from getFontColor with the series index. Other
                // charts use the color in the properties, falling back to the palette default.
                if(chartType instanceof AxisFlagsRecord) {
                    color = getFontColor(series, chart.getPalette(), Short.valueOf((short)seriesIndex));
                } else if(prop != null) {
                    Integer iColor = (Integer)prop.getValue(StyleIds.TitleFontId);
                    if(iColor != null) {
                        color = ChartBitmaps.resolveColor(chart,
                                iColor.intValue());
                    } else {
                        color = getDefaultColor(series, chart.getPalette(),
                                null);
                    }
                } else {
                    color = getDefaultColor(series, chart.getPalette(),
                            null);
                }

                paint.setColor(color);
                int alpha = paint.getAlpha();
                double value = values.get(pointIndex).doubleValue();
                // A gap before this point hides the connecting segment
                if(pointIndex != 0 && Double.isNaN(values.get(pointIndex - 1).doubleValue()))
                    paint.setAlpha(0);

                // A missing value is still placed, as 0, so the path keeps its vertex count, but
                // it is drawn with alpha 0.
                if(Double.isNaN(value)) {
                    paint.setAlpha(0);
                    value = 0.0D;
                }

                // Clamping keeps the radius from going negative, which would flip the point onto
                // the opposite spoke.
                if(value < minValue) {
                    value = minValue;
                }

                double radius = (value - minValue) * scale / 2.0D;
                // Angle 0 points straight up, because cos gives the upward offset, and growing
                // angles move clockwise, because sin adds to X.
                float hPoint = (float)(rectCX + Math.sin(3.141592653589793D * angle / 180.0D) * radius);
                float vPoint = (float)(rectCY - radius * Math.cos(3.141592653589793D * angle / 180.0D));
                // The bounding box of the current series' points is later passed to drawStyledCell
                // as the area to paint inside the clip.
                if(pointIndex == 0) {
                    maxY = vPoint;
                    minY = vPoint;
                    maxX = hPoint;
                    minX = hPoint;
                } else {
                    if(minX > hPoint)
                        minX = hPoint;

                    if(maxX < hPoint)
                        maxX = hPoint;

                    if(minY > vPoint)
                        minY = vPoint;

                    if(maxY < vPoint)
                        maxY = vPoint;
                }

                // A series with a single value only takes this branch, so no outline is drawn for
                // it.
                if(pointIndex == 0) {
                    pathBuffer.moveTo(hPoint, vPoint);
                    startY = vPoint;
                    startX = hPoint;
                } else if(pointIndex > 0 && pointIndex < values.size() - 1) {
                    pathBuffer.lineTo(hPoint, vPoint);
                } else if(pointIndex == values.size() - 1 && pointIndex < maxPoints - 1) {
                    // Shorter series are closed through the centre
                    pathBuffer.lineTo(hPoint, vPoint);
                    pathBuffer.lineTo(rectCX, rectCY);
                    pathBuffer.lineTo(startX, startY);
                    pathBuffer.close();
                    // The styled cell is clipped to the polygon and then outlined with the fixed
                    // color -7829368. The save and restore calls limit the clip to this fill.
                    if(chartType instanceof AxisFlagsRecord && prop != null) {
                        canvas.save();
                        canvas.clipPath(pathBuffer);
                        drawStyledCell(canvas, paint, chart, prop, minX, maxX, minY, maxY);
                        canvas.restore();
                        paint.setColor(-7829368);
                        paint.setStyle(Paint.Style.STROKE);
                    }

                    canvas.drawPath(pathBuffer, paint);
                    // Style and color are reset to fill with the series color, because the outline
                    // step above switched them to STROKE and the fixed color.
                    if(chartType instanceof AxisFlagsRecord) {
                        if(prop == null) {
                            paint.setColor(-7829368);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(pathBuffer, paint);
                        }

                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(color);
                    }

                    pathBuffer.reset();
                } else if(pointIndex == values.size() - 1 && pointIndex == maxPoints - 1) {
                    // A full-length series closes straight back to its first point. The alpha
                    // hidden by a NaN before this point is restored when this value is present.
                    if(!Double.isNaN(values.get(pointIndex).doubleValue()))
                        paint.setAlpha(alpha);

                    pathBuffer.lineTo(hPoint, vPoint);
                    pathBuffer.lineTo(startX, startY);
                    pathBuffer.close();
                    if(chartType instanceof AxisFlagsRecord && prop != null) {
                        canvas.save();
                        canvas.clipPath(pathBuffer);
                        drawStyledCell(canvas, paint, chart, prop, minX, maxX, minY, maxY);
                        canvas.restore();
                        paint.setColor(-7829368);
                        paint.setStyle(Paint.Style.STROKE);
                    }

                    canvas.drawPath(pathBuffer, paint);
                    if(chartType instanceof AxisFlagsRecord) {
                        if(prop == null) {
                            paint.setColor(-7829368);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(pathBuffer, paint);
                        }

                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(color);
                    }

                    pathBuffer.reset();
                }

                // Markers are drawn only for unfilled charts and only where the value is present;
                // alpha is forced opaque for the marker and then hidden again.
                if(!(chartType instanceof AxisFlagsRecord)) {
                    BarRecord bar = series.getDefaultAxis().getMargin();
                    if(!Double.isNaN(values.get(pointIndex).doubleValue())) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAlpha(alpha);
                        drawCellFrame(canvas, paint, series, bar, prop, chart, axis, hPoint, vPoint);
                        paint.setAlpha(0);
                        paint.setStyle(Paint.Style.STROKE);
                    }
                }

                // The full alpha is restored for the next point, so a gap only hides the segments
                // next to it.
                angle = angleStep + angle;
                paint.setAlpha(alpha);
            }
        }

        // The reset also clears anti-aliasing and any alpha change made above; only the style,
        // color and stroke width are put back.
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(oldColor);
        paint.setStrokeWidth(oldStrokeWidth);
    }
}
