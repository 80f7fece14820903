/*
 * Fills the area under chart series on an Android Canvas in one of three modes, chosen by the
 * section's SeriesFlags. The smooth mode stacks every visible series as its share of the per-point
 * total. The showLine mode stacks raw values. The default mode fills each series on its own, split
 * into runs wherever a value is NaN. draw first picks the primary or alternate layout metrics,
 * then walks each visible series point by point, turning values into pixel coordinates with the
 * same three-way slot formula in every mode. The stacked modes keep two coordinate arrays that
 * carry the previous series' points into the next one, and every mode builds its polygons in the
 * reused pathBuffer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Renders area charts.
 *
 * <p>Area charts are like line charts, except the region under each series is filled.
 */
public final class AreaChartRenderer extends SeriesLabelRenderer{
    /**
     * Walks the chart's series map in iteration order and returns the style element of the first
     * section whose element is not a SeriesFlags. If every element is a SeriesFlags, the last one
     * seen is returned, and an empty map gives null. The result only decides the x formula:
     * anything other than a SeriesFlags or AxisLineRecord centres points in their slots.
     */
    private static ChartElement findFallbackStyle(final Chart chart){
        ChartElement fallbackStyle = null;
        Iterator<Map.Entry<Short,Section>> iterator = chart.getSeriesMap().entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Short,Section> next = iterator.next();
            Section series = next.getValue();
            fallbackStyle = series.getStyle().getElement();
            if(!(fallbackStyle instanceof SeriesFlags)){
                break;
            }
        }
        return fallbackStyle;
    }

    /**
     * Default-mode fill for one series. It first converts every point index to pixel coordinates
     * and records NaN values as breaks, then fills each unbroken run as a closed polygon between
     * the points and the horizontal line at bounds_top. relativeHeight scales values to pixels,
     * and maxValue times relativeHeight sets how far bounds_top sits above bounds_bottom.
     * pointCount may exceed the series length, because indices past the end of xValues read as 0.
     */
    private void fillSegments(final Canvas canvas,final Paint paint,final Path path,final Series series,final ArrayList<Integer> breakSequence,final Chart chart,
                                     final int pointCount,final ChartElement fallbackStyle,final int bounds_left,final int bounds_bottom,
                                     final float keyScale,final int wrap_index,final float relativeHeight,final float maxValue,final List<Double> xValues,final int fillColor, final ShapeProperties props, final boolean wrapped) {

        // Restored at the end of each run that gets drawn; if no run has two or more points, the
        // paint is left as the black zero-width stroke set below.
        int saveColor=paint.getColor(); //save original color
        float left_most;
        float right_most;
        float top_most;
        float bottom_most;
        float start_point=0;
        // For example, bounds_bottom 300, maxValue 2 and relativeHeight 100 put the baseline at
        // 100.
        float bounds_top = (float)(bounds_bottom - maxValue * relativeHeight);
        // The bounding box is seeded at (|bounds_left|, bounds_top) and only grows across all runs
        // of this call, so a later run's styled fill gets a box that also covers the earlier runs.
        left_most = right_most = Math.abs(bounds_left);
        top_most = bottom_most = bounds_top;
        // The caller reuses one list for every series, so it must be emptied before this series'
        // breaks are recorded.
        breakSequence.clear();
        // -1 and pointCount act as virtual breaks, so the first and last runs are bounded like the
        // ones between NaN values; pointCount 6 with a NaN at index 3 gives [-1, 3, 6].
        breakSequence.add(-1);
        //record
        float[] x_Buffer;
        float[] y_Buffer;
        x_Buffer = new float[pointCount];
        y_Buffer = new float[pointCount];
        path.reset();
        // the wrapped x value is kept from the previous point when no new one is available
        double x_value = 0;
        //determine the paths
        for(int pointIdx = 0; pointIdx<pointCount; pointIdx++) {
            // In wrapped mode the slot number comes from the series' own x values, truncated to
            // int and passed through ChartUtils.formatDateUnit with wrap_index, instead of from
            // the point index.
            if(wrapped){
                List<Double> xValueList = series.getXSource().getValues();
                if(pointIdx < xValueList.size()){
                    x_value=ChartUtils.formatDateUnit(xValueList.get(pointIdx).intValue(), wrap_index);
                }
            }
            double yValue=0;
            // A missing value reads as 0 and keeps the run going; only a real NaN splits it.
            if(pointIdx<xValues.size()){
                yValue=xValues.get(pointIdx);
            }
            if (Double.isNaN(yValue)){
                breakSequence.add(pointIdx);
            }
            float x;
            // Centred placement puts each point in the middle of its keyScale-wide slot.
            // Unwrapped, with bounds_left 10, keyScale 20 and pointIdx 2: 10 + 20 + 5 * 10 = 80.
            // Wrapped, an x_value of 2 gives (int)(5 * 10) + 10 = 60, without the extra one-slot
            // offset.
            if(!(fallbackStyle instanceof SeriesFlags) && !(fallbackStyle instanceof AxisLineRecord)) {
                if (wrapped)
                    x = (int)((2.0 * x_value + 1.0) * keyScale * 0.5) + bounds_left;
                else
                    x = (int)(bounds_left + 1.0f * keyScale + (pointIdx * 2 + 1) * keyScale * 0.5f);
            }else if(chart.getOverlay()!=null) {
                // An overlay forces the centred formula even when the fallback style alone would
                // not.
                if (wrapped)
                    x = (int)((2.0 * x_value + 1.0) * keyScale * 0.5) + bounds_left;
                else
                    x = (int)(bounds_left + 1.0f * keyScale + (pointIdx * 2 + 1) * keyScale * 0.5f);
            }else {
                // Points sit on slot boundaries only when the fallback style is a SeriesFlags or
                // AxisLineRecord and the chart has no overlay; the unwrapped example above then
                // gives 20 + 10 + 40 = 70.
                if (wrapped)
                    x = (int)(keyScale * x_value) + bounds_left;
                else
                    x = (int)(1.0f * keyScale) + bounds_left + (int)(pointIdx * keyScale);
            }
            float y;
            // A NaN y is stored as NaN, but the run loop below never visits break indices, so it
            // never reaches a path.
            if(!Double.isNaN(yValue)){
                y = (float)(bounds_bottom - yValue * relativeHeight);
            }else{
                y = Float.NaN;
            }
            x_Buffer[pointIdx] = x;
            y_Buffer[pointIdx] = y;
        }
        // Closing sentinel, so points after the last NaN form a final run.
        breakSequence.add(pointCount);
        //fill each line segement
        {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0);
            int seq_index0;
            int seq_index1;
            // Each pair of neighbouring break indices bounds one run; the points strictly between
            // them belong to it.
            for(int si = 0; si < breakSequence.size() - 1; si++){
                seq_index0=breakSequence.get(si);
                seq_index1=breakSequence.get(si+1);
                int seriesLength=seq_index1-seq_index0;
                    // A run needs at least two points. Breaks [-1, 3, 6] give runs 0..2 and 4..5,
                    // while a single point between two NaNs (a gap of 2) is skipped.
                    if(seriesLength>2){
                        for(int i=seq_index0+1;i<seq_index1;i++){
                            if (left_most > x_Buffer[i])
                                left_most = x_Buffer[i];
                            if (right_most < x_Buffer[i])
                                right_most = x_Buffer[i];
                            if (top_most > y_Buffer[i])
                                top_most = y_Buffer[i];
                            if (bottom_most < y_Buffer[i])
                                bottom_most = y_Buffer[i];
                            // The first point of a run starts the polygon on the baseline directly
                            // in line with it. Its x is recorded so the polygon can return along
                            // the baseline.
                            if(seq_index0+1==i) {
                                path.reset();
                                path.moveTo(x_Buffer[i], bounds_top);
                                path.lineTo(x_Buffer[i], y_Buffer[i]);
                                start_point = x_Buffer[i];
                            }else if(seq_index1-1==i){
                                // The last point drops to the baseline and returns to start_point
                                // before the path is closed. The run is then filled at once, so
                                // each run is its own polygon and the next run can reset the path.
                                path.lineTo(x_Buffer[i], y_Buffer[i]);
                                path.lineTo(x_Buffer[i], bounds_top);
                                path.lineTo(start_point, bounds_top);
                                path.close();
                                // Without shape properties the run is filled with fillColor.
                                // Otherwise drawStyledCell paints the bounding box clipped to the
                                // polygon, and the outline is stroked in black.
                                if (props == null) {
                                    // draw filled body
                                    paint.setStyle(Paint.Style.FILL);
                                    paint.setColor(fillColor);
                                    canvas.drawPath(path, paint);
                                } else {
                                    //draw the styled fill
                                    canvas.save();
                                    canvas.clipPath(path);
                                    drawStyledCell(canvas, paint, chart, props, left_most, right_most, top_most, bottom_most);
                                    // restore must pair with the save above, so the clip does not
                                    // limit the outline or the runs that follow.
                                    canvas.restore();
                                    //draw the outline
                                    paint.setColor(Color.BLACK);
                                    paint.setStyle(Paint.Style.STROKE);
                                    canvas.drawPath(path, paint);
                                    paint.setStyle(Paint.Style.FILL);
                                    paint.setColor(fillColor);
                                }
                            }else path.lineTo(x_Buffer[i], y_Buffer[i]);
                        }
                        // Put back after every drawn run, so the next run and the caller start
                        // from the saved colour.
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(saveColor);
                }
            }
        }
    }
    /**
     * Fills all visible series of the section in the mode its SeriesFlags selects: smooth is
     * checked first, then showLine, and anything else uses the per-series NaN-split fill. Every
     * mode reads plots.get(0), so at least one visible series is required. The section's style
     * element must be a SeriesFlags for the cast below.
     */
    @Override
    public final void draw(Canvas canvas, Paint paint, Chart chart, Section series) {
        pathBuffer.reset();
        int bounds_left=0;
        int bounds_bottom=0;
        float relativeHeight=0;
        float keyScale = 0, relativeWidth = 0;
        short wrap_index=0;
        boolean wrapped = false;
        PanelLayout layout=chart.getLayout();
        // Type 0 takes the primary metrics from the layout; any other type takes the alternate
        // set, so series on the second axis get their own scale and origin.
        if(series.getType() == 0) {
            keyScale = layout.keyScale;
            relativeWidth = layout.keyWidthScale;
            bounds_left = layout.leftBound;
            bounds_bottom = layout.bottomBound;
            relativeHeight=(float)layout.primaryRatio;
            wrapped = layout.wrapped;
            wrap_index = layout.wrapCount;
            float lineFactor=layout.lineScale;
        }else{
            keyScale = layout.altKeyScale;
            relativeWidth = layout.altKeyWidthScale;
            bounds_left = layout.altLeftBound;
            bounds_bottom = layout.altBottomBound;
            relativeHeight=(float)layout.altPrimaryRatio;
            wrapped= layout.altWrapped;
            wrap_index=layout.altWrapCount;
            float altLineFactor=layout.altLineScale;
        }
        final SeriesFlags seriesFlags=(SeriesFlags)series.getStyle().getElement();
        // With wrapped x positions, each visible series is sorted in place before any of its
        // points are read, so the loops below walk the points in that sorted order.
        if(wrapped) {
            List<Series> plots = series.getVisibleCells();
            int size = plots.size();
            for (short uIndex = 0; uIndex < size; uIndex++) {
                Series mapping = plots.get(uIndex);
                mapping.sort();
            }
        }
        // Smooth mode stacks every series as a fraction of the column total, so the top series
        // always reaches the full stack height wherever any value is non-zero.
        if(seriesFlags.smooth){
            float maxValue=(float)relativeHeight;
            int saveColor=paint.getColor();
            float saveStrokeWidth=paint.getStrokeWidth();
            ChartElement fallbackStyle=findFallbackStyle(chart);
            // Render each series
            List<Series> plots = series.getVisibleCells();
            int size = plots.size();
            short uIndex;
            Series firstSeries = plots.get(0);
            // The point count is the larger of maxPointCount(series) and the first series' y
            // count; shorter series read 0 past their end.
            int maxSerieSize = maxPointCount(series);
            int xValuesLength = firstSeries.getYSource().getValues().size();
            maxSerieSize = maxSerieSize < xValuesLength ? xValuesLength : maxSerieSize;
            int[] mapping_x_buffer;
            int[] mapping_y_buffer;
            float top_most;
            float left_most;
            float right_most;
            float bottom_most;
            // Seeds the bounding box at bounds_bottom minus relativeHeight times relativeWidth, to
            // be widened by each point.
            top_most=(float)(bounds_bottom-maxValue*relativeWidth);
            left_most=right_most=Math.abs(bounds_left);
            bottom_most=top_most;
            // These arrays hold the previous series' pixel coordinates while the current one is
            // drawn. Each index is overwritten only after it has been read for stacking.
            mapping_x_buffer=new int[maxSerieSize];
            mapping_y_buffer=new int[maxSerieSize];
            //calculate upper bound
            float totalUpperBound[];
            totalUpperBound=new float[maxSerieSize];
            // Per-index total of absolute values over all series, with NaN and missing values
            // counting as 0; values 3 and 1 give a total of 4.
            for(int picIndex = 0; picIndex<maxSerieSize; picIndex++) {
                float valueStack=0;
                for (int mappingIndex = 0; mappingIndex<size; mappingIndex++) {
                    Series mapping = plots.get(mappingIndex);
                    List<Double> yValues = mapping.getYSource().getValues();
                    double yValue=0;
                    if(picIndex<yValues.size()){
                        yValue=yValues.get(picIndex);
                    }
                    if (Double.isNaN(yValue)) {
                        yValue = 0;
                    }
                    valueStack+=Math.abs(yValue);
                }
                totalUpperBound[picIndex]=valueStack;
            }

            int drawEdgeX=0;
            int drawEdgeY=0;
            double x_value = 0;
            //draw each segments

            for(uIndex = 0; uIndex < size; uIndex++) {
                Series mapping = plots.get(uIndex);
                List<Double> xValues = mapping.getYSource().getValues();
                ShapeProperties props = resolveProps(mapping, uIndex);
                pathBuffer.reset();
                for (int picIndex = 0; picIndex<maxSerieSize; picIndex++) {
                    double yValue=0;
                    if(picIndex<xValues.size()){
                        yValue=xValues.get(picIndex);
                    }
                    //draw a straightline for each segments
                    int x;
                    int y;
                    if(wrapped){
                        List<Double> xValueList = mapping.getXSource().getValues();
                        if(picIndex<xValueList.size()){
                            x_value=ChartUtils.formatDateUnit(xValueList.get(picIndex).intValue(), wrap_index);
                        }
                    }
                    if (Double.isNaN(yValue)){
                        yValue = 0;
                    }
                    // Each value becomes its share of that total, so 3 of 4 gives 0.75. A column
                    // whose total is 0 gives 0 instead of dividing by zero.
                    double normalizedY=(0!=totalUpperBound[picIndex]?yValue/ totalUpperBound[picIndex]:0);
                    if(!(fallbackStyle instanceof SeriesFlags) && !(fallbackStyle instanceof AxisLineRecord)) {
                        if (wrapped)
                            x = (int)((2.0 * x_value + 1.0) * keyScale * 0.5) + bounds_left;
                        else
                            x = (int)(1.0f * keyScale) + bounds_left + (int)((picIndex * 2 + 1) * keyScale * 0.5);
                    }else if(chart.getOverlay()!=null) {
                        if (wrapped)
                            x = (int)((2.0 * x_value + 1.0) * keyScale * 0.5) + bounds_left;
                        else
                            x = (int)(1.0f * keyScale) + bounds_left + (int)((picIndex * 2 + 1) * keyScale * 0.5);
                    }else {
                        if (wrapped)
                            x = (int)(keyScale * x_value) + bounds_left;
                        else
                            x = (int)(1.0f * keyScale + picIndex * keyScale) + bounds_left;
                    }
                    int fontColor = getFontColor(mapping, chart.getPalette(), null);
                    paint.setColor(fontColor);
                    // relativeWidth is the pixel height of a full stack. With bounds_bottom 300
                    // and relativeWidth 200, a first-series share of 0.75 lands at 150, and a
                    // second-series share of 0.25 stacks on it at 100.
                    if(0==uIndex){
                        y=(int)(bounds_bottom-normalizedY*relativeWidth);
                    }else{
                        y=(int)(mapping_y_buffer[picIndex]-normalizedY*relativeWidth);
                    }
                    if (left_most > x)
                        left_most = x;
                    if (right_most < x)
                        right_most = x;
                    if (top_most > y)
                        top_most = y;
                    if (bottom_most < y)
                        bottom_most = y;
                    //path
                    if(0==uIndex){
                        // The first series' polygon rises from bounds_bottom at its first x, which
                        // drawEdgeX keeps for closing along the bottom.
                        if(0==picIndex){
                            pathBuffer.moveTo(x, bounds_bottom);
                            pathBuffer.lineTo(x, y);
                            drawEdgeX=x;
                        }else if(picIndex==maxSerieSize-1){
                            // On the last index the polygon drops back to bounds_bottom and closes
                            // at drawEdgeX, and the whole first-series area is filled in one draw.
                            pathBuffer.lineTo(x, y);
                            pathBuffer.lineTo(x, bounds_bottom);
                            pathBuffer.lineTo(drawEdgeX, bounds_bottom);
                            pathBuffer.close();

                            pathBuffer.lineTo(x, bounds_bottom);
                            pathBuffer.lineTo(drawEdgeX, bounds_bottom);
                            pathBuffer.close();
                            if (props == null) {
                                // draw filled body
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawPath(pathBuffer, paint);
                            } else {
                                //draw the styled fill
                                canvas.save();
                                canvas.clipPath(pathBuffer);
                                drawStyledCell(canvas, paint, chart, props, left_most, right_most, top_most, bottom_most);
                                canvas.restore();
                                //draw the outline
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(Color.BLACK);
                                canvas.drawPath(pathBuffer, paint);
                                paint.setColor(fontColor);
                            }
                            paint.setStyle(Paint.Style.STROKE);
                        }
                        else pathBuffer.lineTo(x, y);
                    }else if(mapping_x_buffer.length>0){
                        // A later series starts its polygon with the previous series' top edge,
                        // walked backwards from that series' last point. Once the current points
                        // are added forward, the shape is the band between the two edges. The
                        // bounding box is rebuilt from that edge, and drawEdgeX/drawEdgeY keep its
                        // last point for closing.
                        if(0==picIndex){
                            drawEdgeX=mapping_x_buffer[mapping_x_buffer.length-1];
                            drawEdgeY=mapping_y_buffer[mapping_y_buffer.length-1];
                            for(int i=mapping_x_buffer.length-1;i>=0;i--){
                                if(mapping_x_buffer.length-1==i){
                                    pathBuffer.moveTo(mapping_x_buffer[i], mapping_y_buffer[i]);
                                    right_most=left_most=mapping_x_buffer[i];
                                    bottom_most=top_most=mapping_y_buffer[i];
                                }else{
                                    pathBuffer.lineTo(mapping_x_buffer[i], mapping_y_buffer[i]);
                                    if (left_most > mapping_x_buffer[i])
                                        left_most = mapping_x_buffer[i];
                                    if (right_most < mapping_x_buffer[i])
                                        right_most = mapping_x_buffer[i];
                                    if (top_most > mapping_y_buffer[i])
                                        top_most = mapping_y_buffer[i];
                                    if (bottom_most < mapping_y_buffer[i])
                                        bottom_most = mapping_y_buffer[i];
                                }
                            }
                        }
                        pathBuffer.lineTo(x, y);
                        if (left_most > x)
                            left_most = x;
                        if (right_most < x)
                            right_most = x;
                        if (top_most > y)
                            top_most = y;
                        if (bottom_most < y)
                            bottom_most = y;
                        // Returning to the previous series' last point completes the band before
                        // it is filled.
                        if(picIndex==maxSerieSize-1){
                            pathBuffer.lineTo(drawEdgeX, drawEdgeY);
                            pathBuffer.close();

                            pathBuffer.lineTo(x, bounds_bottom);
                            pathBuffer.lineTo(drawEdgeX, bounds_bottom);
                            pathBuffer.close();

                            if (props == null) {
                                // draw filled body
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawPath(pathBuffer, paint);
                            } else {
                                //draw the styled fill
                                canvas.save();
                                canvas.clipPath(pathBuffer);
                                drawStyledCell(canvas, paint, chart, props, left_most, right_most, top_most, bottom_most);
                                canvas.restore();
                                //draw the outline
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(Color.BLACK);
                                canvas.drawPath(pathBuffer, paint);
                                paint.setColor(fontColor);
                            }
                            paint.setStyle(Paint.Style.STROKE);
                        }
                    }
                    // This index is written only after its y has been computed from the previous
                    // series' value, so the next series stacks on this one.
                    mapping_x_buffer[picIndex]=x;
                    mapping_y_buffer[picIndex]=y;
                    // Each point's label is drawn 4 pixels above it, using the series'
                    // default-axis text style.
                    drawLabel(canvas, paint, x, y-4, keyScale, mapping, picIndex,mapping.getDefaultAxis().getTextStyle());
                }
            }
            // The paint's colour and stroke width are put back, so later renderers get the paint
            // as it was passed in.
            paint.setColor(saveColor);
            paint.setStrokeWidth(saveStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        }else if(seriesFlags.showLine){
            float maxValue=(float)relativeHeight;
            int saveColor=paint.getColor();
            float saveStrokeWidth=paint.getStrokeWidth();
            ChartElement fallbackStyle=findFallbackStyle(chart);
            // Render each series
            List<Series> plots = series.getVisibleCells();
            int size = plots.size();
            Series firstSeries = plots.get(0);
            int maxSerieSize = maxPointCount(series);
            int xValuesLength = firstSeries.getYSource().getValues().size();
            maxSerieSize = maxSerieSize < xValuesLength ? xValuesLength : maxSerieSize;
            int[] mapping_x_buffer;
            int[] mapping_y_buffer;
            float top_most;
            float right_most;
            float left_most;
            float bottom_most;
            top_most=(float)(bounds_bottom-maxValue*relativeWidth);
            left_most=right_most=Math.abs(bounds_left);
            bottom_most=top_most;
            mapping_x_buffer=new int[maxSerieSize];
            mapping_y_buffer=new int[maxSerieSize];
            int drawEdgeX=0;
            int drawEdgeY=0;
            //draw each segments
            double x_value = 0;
            for(int mappingIndex = 0; mappingIndex<size; mappingIndex++) {
                pathBuffer.reset();
                Series mapping = plots.get(mappingIndex);
                ShapeProperties props = resolveProps(mapping, (short) mappingIndex);
                List<Double> xValues = mapping.getYSource().getValues();
                int fontColor = getFontColor(mapping, chart.getPalette(), null);
                pathBuffer.reset();
                for (int picIndex = 0; picIndex<maxSerieSize; picIndex++) {
                    paint.setColor(fontColor);
                    //draw a straightline for each segments
                    int x;
                    int y;
                    if(wrapped){
                        List<Double> xValueList = mapping.getXSource().getValues();
                        if(picIndex<xValueList.size()){
                            x_value=ChartUtils.formatDateUnit(xValueList.get(picIndex).intValue(), wrap_index);
                        }
                    }
                    double yValue=0;
                    if(picIndex<xValues.size()){
                        yValue=xValues.get(picIndex);
                    }
                    if (Double.isNaN(yValue)){
                        yValue = 0;
                    }

                    if(!(fallbackStyle instanceof SeriesFlags) && !(fallbackStyle instanceof AxisLineRecord)) {
                        if (wrapped)
                            x = bounds_left + (int)((2.0 * x_value + 1.0) * keyScale * 0.5);
                        else
                            x = (int)(1.0f * keyScale) + bounds_left + (int)((picIndex * 2 + 1) * keyScale * 0.5);
                    }else if(chart.getOverlay()!=null) {
                        if (wrapped)
                            x = bounds_left + (int)((2.0 * x_value + 1.0) * keyScale * 0.5);
                        else
                            x = (int)(1.0f * keyScale) + bounds_left + (int)((picIndex * 2 + 1) * keyScale * 0.5);
                    }else {
                        if (wrapped)
                            x = bounds_left + (int)(keyScale * x_value);
                        else
                            x = bounds_left +(int)( 1.0f * keyScale + picIndex * keyScale);
                    }
                    // Values are scaled by relativeWidth and stacked on the previous series' y.
                    // With relativeWidth 10 and bounds_bottom 300, values 3 and 1 give y 270 and
                    // then 260.
                    if(0==mappingIndex){
                        y=(int)(bounds_bottom-yValue*relativeWidth);
                    }else{
                        y=(int)(mapping_y_buffer[picIndex]-yValue*relativeWidth);
                    }
                    // Only the first series widens the bounding box here; later series rebuild it
                    // from the previous edge below.
                    if(0==mappingIndex){
                        if (left_most > x)
                            left_most = x;
                        if (right_most < x)
                            right_most = x;
                        if (top_most > y)
                            top_most = y;
                        if (bottom_most < y)
                            bottom_most = y;
                        //path
                        if(0==picIndex){
                            pathBuffer.moveTo(x, bounds_bottom);
                            pathBuffer.lineTo(x, y);
                            drawEdgeX=x;
                        }else if(picIndex==maxSerieSize-1){
                            pathBuffer.lineTo(x, y);
                            pathBuffer.lineTo(x, bounds_bottom);
                            pathBuffer.lineTo(drawEdgeX, bounds_bottom);
                            pathBuffer.close();

                            if (props == null) {
                                // draw filled body
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawPath(pathBuffer, paint);
                            } else {
                                //draw the styled fill
                                canvas.save();
                                canvas.clipPath(pathBuffer);
                                drawStyledCell(canvas, paint, chart, props, left_most, right_most, top_most, bottom_most);
                                canvas.restore();
                                //draw the outline
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(Color.BLACK);
                                canvas.drawPath(pathBuffer, paint);
                                paint.setColor(fontColor);
                            }
                            paint.setStyle(Paint.Style.STROKE);
                        }
                        else pathBuffer.lineTo(x, y);
                    }else if(mapping_x_buffer.length>0){
                        // At the first index of a later series, the previous edge is walked
                        // backwards to open the band, exactly as in the smooth mode.
                        if(0==picIndex){
                            drawEdgeX=mapping_x_buffer[mapping_x_buffer.length-1];
                            drawEdgeY=mapping_y_buffer[mapping_y_buffer.length-1];
                            for(int i=mapping_x_buffer.length-1;i>=0;i--){
                                if(mapping_x_buffer.length-1==i){
                                    pathBuffer.moveTo(mapping_x_buffer[i], mapping_y_buffer[i]);
                                    right_most=left_most=mapping_x_buffer[i];
                                    bottom_most=top_most=mapping_y_buffer[i];
                                }else{
                                    pathBuffer.lineTo(mapping_x_buffer[i], mapping_y_buffer[i]);
                                    if (left_most > mapping_x_buffer[i])
                                        left_most = mapping_x_buffer[i];
                                    if (right_most < mapping_x_buffer[i])
                                        right_most = mapping_x_buffer[i];
                                    if (top_most > mapping_y_buffer[i])
                                        top_most = mapping_y_buffer[i];
                                    if (bottom_most < mapping_y_buffer[i])
                                        bottom_most = mapping_y_buffer[i];
                                }
                            }
                        }
                        pathBuffer.lineTo(x, y);
                        if (left_most > x)
                            left_most = x;
                        if (right_most < x)
                            right_most = x;
                        if (top_most > y)
                            top_most = y;
                        if (bottom_most < y)
                            bottom_most = y;
                        // At the last index the band closes on the previous series' last point and
                        // is filled.
                        if(picIndex==maxSerieSize-1){
                            pathBuffer.lineTo(drawEdgeX, drawEdgeY);
                            pathBuffer.close();

                            if (props == null) {
                                // draw filled body
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawPath(pathBuffer, paint);
                            } else {
                                //draw the styled fill
                                canvas.save();
                                canvas.clipPath(pathBuffer);
                                drawStyledCell(canvas, paint, chart, props, left_most, right_most, top_most, bottom_most);
                                canvas.restore();
                                //draw the outline
                                paint.setColor(Color.BLACK);
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawPath(pathBuffer, paint);
                                paint.setColor(fontColor);
                            }
                            paint.setStyle(Paint.Style.STROKE);
                        }
                    }
                    // Stored after use, so the next series reads this series' y at each index.
                    mapping_x_buffer[picIndex]=x;
                    mapping_y_buffer[picIndex]=y;
                    drawLabel(canvas, paint, x, y-4, keyScale, mapping, picIndex,mapping.getDefaultAxis().getTextStyle());
                }
            }
            paint.setColor(saveColor);
            paint.setStrokeWidth(saveStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        }else {
            //get fallback style
            ChartElement fallbackStyle=findFallbackStyle(chart);
            List<Series> plots = series.getVisibleCells();
            int size = plots.size();
            Series firstSeries = plots.get(0);
            int maxSerieSize = maxPointCount(series);
            // One break list is shared by every series; fillSegments clears it on each call.
            ArrayList<Integer> breakSequence=new ArrayList<Integer>();
            //render each segment
            for(int mappingIndex = 0; mappingIndex<size; mappingIndex++) {
                pathBuffer.reset();
                Series mapping = plots.get(mappingIndex);
                ShapeProperties props = resolveProps(mapping, (short) mappingIndex);
                List<Double> xValues = mapping.getYSource().getValues();
                int fontColor = getFontColor(mapping, chart.getPalette(), null);
                int defaultColor = getDefaultColor(mapping, chart.getPalette(), null);
                // The layout's width ratio goes in as the value scale and the height ratio as
                // maxValue, and the series' font colour is used as the fill colour.
                fillSegments(canvas, paint, pathBuffer, mapping, breakSequence, chart, maxSerieSize, fallbackStyle, bounds_left, bounds_bottom, keyScale, wrap_index, relativeWidth, relativeHeight, xValues, fontColor, props, wrapped);
            }
        }
    }}
