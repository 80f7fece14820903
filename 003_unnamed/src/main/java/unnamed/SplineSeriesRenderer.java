/*
 * Draws each visible series of a section as markers joined by lines. draw picks the primary or
 * alternate layout scales by section type. It then passes a series to drawSeries for straight
 * segments, or markers only, plus data labels, when the alignment's stacked flag is off or the
 * border type is 5. Otherwise, draw maps the points itself and strokes smooth cubic Bézier runs
 * through them. Missing points split a series into separate runs; runs under three points get a
 * straight line or markers only, and controlPoints supplies the Bézier control points for each
 * segment. The shared pathBuffer is reset for each run, and the incoming paint colour is restored
 * at the end.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public final class SplineSeriesRenderer extends SeriesLabelRenderer
{
  /**
   *  Draws the series point by point. Type 5 draws markers only, any other type joins the
   *  markers of consecutive points with straight lines. Every point gets its data label.
   *  @param canvas The canvas to draw on.
   *  @param paint The paint to use to draw.
   *  @param chart The chart to draw.
   *  @param section The section on the chart to draw.
   */
  private void drawSeries(Canvas canvas, Paint paint, Chart chart, Section section, ShapeProperties shapeProps, float keyScale, int wrapCount, float keyWidthScale, int leftBound, int bottomBound, double lineScale, boolean wrapped, int fontIndex, int maxPoints, Series series, boolean isCategory, short type)
  {
    // prevX and prevY carry the last drawn point between iterations, so the line for point i
    // starts at point i-1.
    float prevX = 0, prevY = 0;
    int fontColor = 0;
    BarRecord xax;
    double xValue = 0;
    List<Double> yDoubles = series.getYSource().getValues();
    List<Double> xDoubles = series.getXSource().getValues();
    short format = series.getDefaultAxis().getColumnSpan();
    float xPoint, yPoint;
    // maxPoints may exceed the data lists. A missing x keeps the previous xValue, and a missing y
    // falls back to 0.
    for(int i = 0; i < maxPoints; i++)
    {
      xax = series.axisFor((short)i).getMargin();
      
      if(wrapped)
      {
        if(i < xDoubles.size())
        {
          // In wrapped mode, the x value is a day number converted by formatDateUnit, with
          // wrapCount as its unit.
          xValue = ChartUtils.formatDateUnit((int)xDoubles.get(i).doubleValue(), wrapCount);
        }
      }
      else if(xDoubles != null && i < xDoubles.size())
      {
        xValue = xDoubles.get(i).doubleValue();
      }
      
      double value = 0;
      if(i < yDoubles.size())
      {
        value = yDoubles.get(i).doubleValue();
      }
      
      if(wrapped)
      {
        // Wrapped x is shifted by lineScale slots: leftBound 40, keyScale 10, lineScale 1 and
        // xValue 3 give 40+10+30=80.
        xPoint = (float)(leftBound + keyScale * lineScale + keyScale * xValue);
      }
      else
      {
        if(isCategory && section.getType() == 0)
        {
          // A category axis on a type-0 section centres each point in its slot by adding half a
          // slot width.
          xPoint = (float)(leftBound + keyScale * xValue + keyScale / 2);
        }
        else
        {
          xPoint = (float)(leftBound + keyScale * xValue);
        }
      }
      
      // Canvas y grows downward, so value*keyWidthScale is subtracted from the bottom edge.
      yPoint = (float)(float)bottomBound - (float)(value * keyWidthScale);
      
      // Type 5 colours the marker with getFontColor and never updates prevX/prevY, so no
      // connecting lines are drawn.
      if((int)type == 5)
      {
        fontColor = getFontColor(series, chart.getPalette(), null);
        if(shapeProps != null)
        {
          // A colour stored under TitleFontId overrides the default and is resolved against the
          // chart.
          Integer color = (Integer)shapeProps.getValue(StyleIds.TitleFontId);
          if(color != null)
          {
            fontColor = ChartBitmaps.resolveColor(chart, color);
          }
        }
        paint.setColor(fontColor);
        
        // A NaN coordinate skips the marker, but the point still reaches drawLabel below.
        if(!(Float.isNaN(xPoint) || Float.isNaN(yPoint)))
        {
          paint.setStyle(Paint.Style.FILL);
          // Markers are filled with zero stroke width, then the style returns to STROKE for the
          // lines.
          paint.setStrokeWidth(0);
          drawCellFrame(canvas, paint, series, xax, shapeProps, chart, format, xPoint, yPoint);
          paint.setStyle(Paint.Style.STROKE);
        }
      }
      else
      {
        if(!(Float.isNaN(xPoint) || Float.isNaN(yPoint)))
        {
          fontColor = getDefaultColor(series, chart.getPalette(), Short.valueOf((short)fontIndex));
          if(shapeProps != null)
          {
            Integer color = (Integer)shapeProps.getValue(StyleIds.TitleFontId);
            if(color != null)
            {
              fontColor = ChartBitmaps.resolveColor(chart, color);
            }
          }
          paint.setColor(fontColor);
          
          paint.setStyle(Paint.Style.FILL);
          paint.setStrokeWidth(0);
          drawCellFrame(canvas, paint, series, xax, shapeProps, chart, format, xPoint, yPoint);
          paint.setStyle(Paint.Style.STROKE);
        }
        
        // Lines start at the second point and run from the previous point to this one.
        if(i != 0 && !(Float.isNaN(xPoint) || Float.isNaN(yPoint)))
        {
          paint.setColor(fontColor);
          paint.setStyle(Paint.Style.STROKE);
          paint.setStrokeWidth(defaultWidth);
          paint.setAntiAlias(true);
          canvas.drawLine(prevX, prevY, xPoint, yPoint, paint);
        }
        prevX = xPoint;
        prevY = yPoint;
      }
      
      paint.setStrokeWidth(0);
      // Every point gets a label 4 pixels above it, styled by its per-point text options.
      drawLabel(canvas, paint, xPoint, yPoint - 4, keyScale, series, i, series.axisFor((short)i).getTextStyle());
    }
  }
  
  /**
   * Calculates the cubic Bézier control points for the segment from the current to the next point.
   *  @param x0 The x-coordinate of the old point.
   *  @param y0 The y-coordinate of the old point.
   *  @param x1 The x-coordinate of the current point.
   *  @param y1 The y-coordinate of the current point.
   *  @param x2 The x-coordinate of the next point.
   *  @param y2 The y-coordinate of the next point.
   *  @param x3 The x-coordinate of the after next point.
   *  @param y3 The y-coordinate of the after next point.
   *  @param frame Set <tt>true</tt> for the first and last segments of a run; the control points then
   *  always use a third of the neighbouring span.
   *  @return An array of two points containing the primary and secondary control point for the
   *  current point.
   */
  private static float[] controlPoints(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, boolean frame)
  {
    // firstPointLength is the chord from the current to the next point. secondPointLength spans
    // the previous to the next point, and thirdPointLength spans the current to the after-next
    // point; these give the tangent directions.
    double firstPointLength = Math.sqrt( Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2) );
    double secondPointLength = Math.sqrt( Math.pow(x2 - x0, 2) + Math.pow(y2 - y0, 2) );
    double thirdPointLength = Math.sqrt( Math.pow(x1 - x3, 2) + Math.pow(y1 - y3, 2) );
    double x5 = 0, y5 = 0, x6 = 0, y6 = 0; // First control point and second control point, respectively.
    
    float[] cPoints = new float[4];
    
    // If a sixth of the tangent span is shorter than half the chord, the first control point
    // follows the tangent by (x2-x0)/6; otherwise it sits at the chord midpoint. For points at x
    // 0, 10 and 20, 20/6≈3.33 is less than 5, so x5 = 10 + 20/6 ≈ 13.33.
    if(secondPointLength/6 < firstPointLength/2)
    {
      if(frame)
      {
        x5 = x1 + (x2 - x0)/3;
        y5 = y1 + (y2 - y0)/3;
      }
      else
      {
        x5 = x1 + (x2 - x0)/6;
        y5 = y1 + (y2 - y0)/6;
      }
    }
    if(secondPointLength/6 >= firstPointLength/2)
    {
      if(frame)
      {
        x5 = x1 + (x2 - x0)/3;
        y5 = y1 + (y2 - y0)/3;
      }
      else
      {
        x5 = x1 + (x2 - x1)/2;
        y5 = y1 + (y2 - y1)/2;
      }
    }
    
    // The second control point is found the same way, backward from the next point along x1-x3,
    // the direction from the after-next point back to the current one.
    if(firstPointLength/6 < thirdPointLength/2)
    {
      if(frame)
      {
        x6 = x2 + (x1 - x3)/3;
        y6 = y2 + (y1 - y3)/3;
      }
      else
      {
       x6 = x2 + (x1 - x3)/6;
       y6 = y2 + (y1 - y3)/6;
      }
    }
    if(firstPointLength/6 >= thirdPointLength/2)
    {
      if(frame)
      {
        x6 = x2 + (x1 - x3)/3;
        y6 = y2 + (y1 - y3)/3;
      }
      else
      {
        x6 = x2 - (x2 - x1)/2;
        y6 = y2 - (y2 - y1)/2;
      }
    }
    cPoints[0] = (float)x5;
    cPoints[1] = (float)y5;
    cPoints[2] = (float)x6;
    cPoints[3] = (float)y6;
    return cPoints;
  }
  
  @Override
  public final void draw(Canvas canvas, Paint paint, Chart chart, Section section)
  {
    float keyScale, keyWidthScale;
    int leftBound, bottomBound;
    double primaryRatio;
    short wrapCount;
    double lineScale;
    // The shared path buffer is cleared first, so leftovers from an earlier call are never
    // stroked.
    pathBuffer.reset();
    
    PanelLayout layout = chart.getLayout();
    Axis ax1 = null;
    
    PlotArea plot1 = chart.getPrimaryPlot();
    if(plot1 != null)
    {
      ax1 = plot1.getLeftAxis();
    }
    
    boolean isCategory = ax1 != null && ax1 instanceof CategoryAxis;
    PlotArea plot2 = chart.getSecondaryPlot();
    if(plot2 != null)
    {
      plot2.getLeftAxis();
    }
    
    boolean isWrapped;
    // Section type 0 reads the primary layout fields; every other type reads the alt* fields.
    if(section.getType() == 0)
    {
      keyScale = layout.keyScale;
      keyWidthScale = layout.keyWidthScale;
      leftBound = layout.leftBound;
      bottomBound = layout.bottomBound;
      primaryRatio = layout.primaryRatio;
      isWrapped = layout.wrapped;
      wrapCount = layout.wrapCount;
      lineScale = layout.lineScale;
    }
    else
    {
      keyScale = layout.altKeyScale;
      keyWidthScale = layout.altKeyWidthScale;
      leftBound = layout.altLeftBound;
      bottomBound = layout.altBottomBound;
      primaryRatio = layout.altPrimaryRatio;
      isWrapped = layout.altWrapped;
      wrapCount = layout.altWrapCount;
      lineScale = layout.altLineScale;
    }
    
    section.getStyle().isShowLine();
    
    List<Series> plots = section.getVisibleCells();
    int maxCount = plots.size();
    // This requires at least one visible series; an empty list throws here.
    Series series = plots.get(0);
    // The incoming paint colour is saved and restored after all series are drawn.
    int color = paint.getColor();
    paint.setAntiAlias(true);
    
    for(int i = 0; i < maxCount; i++)
    {
      series = plots.get(i);
      // maxPoints is at least minPoints and bounds drawSeries' loop; the smooth path below uses
      // the category label count instead.
      short minPoints = series.getThirdIndex();
      short maxPoints = series.getFourthIndex();
      if(maxPoints <= minPoints)
      {
        maxPoints = minPoints;
      }
      short fontIndex = (short)i;
      ShapeProperties shapeProps = resolveProps(series, fontIndex);

      CellStyle style = series.axisFor(fontIndex);
      Flags alignment = null;
      if(style != null)
      {
        alignment = style.getAlignment();
      }
      if(alignment == null)
      {
        alignment = series.getDefaultAxis().getAlignment();
      }
      ValueRecord brv = resolveBorder(series);
      short type = 0;
      if (brv != null)
      {
        type = brv.getHeight();
      }
      boolean display = false;
      if(alignment != null)
      {
        display = alignment.stacked;
      }
      // Series without the stacked flag, and every type-5 series, are drawn point by point and
      // skip the smooth path.
      if(!display || type == 5)
      {
        drawSeries(canvas, paint, chart, section, shapeProps, keyScale, wrapCount, keyWidthScale, leftBound, bottomBound, lineScale, isWrapped, fontIndex, maxPoints, series, isCategory, type);
        continue;
      }
      
      List<Double> yDoubles = series.getYSource().getValues();
      List<Double> xDoubles = series.getXSource().getValues();
      short format = series.getDefaultAxis().getColumnSpan();
      int fontColor = getDefaultColor(series, chart.getPalette(), Short.valueOf((short)fontIndex));
      if(shapeProps != null)
      {
        Integer integer = (Integer)shapeProps.getValue(StyleIds.TitleFontId);
        if (integer != null)
        {
          fontColor = ChartBitmaps.resolveColor(chart, integer);
        }
      }
      paint.setColor(fontColor);
      
      BarRecord ax = series.getDefaultAxis().getMargin();
      // The point arrays are sized by the category labels, so a missing y value becomes NaN and
      // marks a gap.
      int count = series.getXSource().getLabels().size();
      float[] xPoints = new float[count];
      float[] yPoints = new float[count];
      double xValue = 0;
      // Indices of missing points; they split the series into runs that are drawn separately.
      ArrayList<Integer> intList = new ArrayList();
      // The sentinels -1 and count bracket the gap list, so each consecutive pair delimits one
      // run. For example, count 6 with a gap at 2 gives [-1, 2, 6], which means runs 0–1 and 3–5.
      intList.add(-1);
      for(int p = 0; p < count; p++)
      {
        if (isWrapped)
        {
          if(p < xDoubles.size())
          {
            xValue = ChartUtils.formatDateUnit((int)xDoubles.get(p).doubleValue(), wrapCount);
          }
        }
        else if(xDoubles != null && p < xDoubles.size())
        {
          xValue = xDoubles.get(p).doubleValue();
        }

        if(isWrapped)
        {
          xPoints[p] = (float)(leftBound + keyScale * lineScale + keyScale * xValue);
        }
        else
        {
          if(isCategory && section.getType() == 0)
          {
            xPoints[p] = (float)(leftBound + keyScale * xValue + keyScale / 2);
          }
          else
          {
            xPoints[p] = (float)(leftBound + keyScale * xValue);
          }
        }
        if(p < yDoubles.size())
        {
          yPoints[p] = (float)bottomBound - (float)(yDoubles.get(p).doubleValue() * keyWidthScale);
        }
        else
        {
          yPoints[p] = Float.NaN;
        }
        
        // A NaN in either coordinate records this index as a gap.
        if(Double.isNaN(xPoints[p]) || Double.isNaN(yPoints[p]))
        {
          intList.add(p);
        }
      }
      intList.add(xPoints.length);

      
      int index,  point;
      int o, lim;
      float[] pointsC = new float[4];

      for (index=1; index < intList.size(); index++)
      {
        pathBuffer.reset();
        lim = ((Integer)intList.get(index-1)).intValue();
        point = ((Integer)intList.get(index)).intValue();
        
        // length counts the points strictly between two gaps: for the pair (-1, 2) it is
        // 2-1-(-1)=2.
        int length = (point-1-lim);
        // Runs under three points cannot fill the four-point Bézier window: two points get a
        // straight line, one gets only its marker, and zero draws nothing.
        if(length < 3)
        {
          if(length == 2) // 2 points
          {
            paint.setStrokeWidth(defaultWidth);
            canvas.drawLine(xPoints[lim+1], yPoints[lim+1], xPoints[lim+2], yPoints[lim+2], paint);
          }
          
          for (o = lim+1; o < point; o++)
          {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            drawCellFrame(canvas, paint, series, ax, shapeProps, chart, format, xPoints[o], yPoints[o]);
            paint.setStyle(Paint.Style.STROKE);
          }
        }
        else // length >= 3
        {
          // Each o adds the cubic segment from point o to point o+1; the run's last point strokes
          // the finished path.
          for (o = lim+1; o < point; o++)
          {
            if(o == lim+1) // If it is the first non-null point
            {
              pathBuffer.moveTo(xPoints[o], yPoints[o]);
              // The first segment repeats the start point as its own predecessor and uses frame
              // spacing.
              pointsC = controlPoints(xPoints[o], yPoints[o], xPoints[o], yPoints[o], xPoints[o+1], yPoints[o+1], xPoints[o+2], yPoints[o+2], true);
            }
            else if(o == point-2) // If the segment ends at the last non-null point
            {
              // The last segment repeats the end point as its after-next point and uses frame
              // spacing.
              pointsC = controlPoints(xPoints[o-1], yPoints[o-1], xPoints[o], yPoints[o], xPoints[o+1], yPoints[o+1], xPoints[o+1], yPoints[o+1], true);
            }
            else if( o > lim+1 && o < point-2)
            {
              pointsC = controlPoints(xPoints[o-1], yPoints[o-1], xPoints[o], yPoints[o], xPoints[o+1], yPoints[o+1], xPoints[o+2], yPoints[o+2], false);
            }
          
            if(o < point-1)
            {
              // Each cubic ends exactly at the next point, so the curve passes through every point
              // of the run.
              pathBuffer.cubicTo(pointsC[0], pointsC[1], pointsC[2], pointsC[3], xPoints[o+1], yPoints[o+1]);
            }
            else if (o == point-1) // If it is the end of the run
            {
              paint.setStrokeWidth(defaultWidth);
              canvas.drawPath(pathBuffer, paint);
            }
            // The path is stroked only at the run's last point, so it is painted over the markers
            // drawn earlier in the run.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            drawCellFrame(canvas, paint, series, ax, shapeProps, chart, format, xPoints[o], yPoints[o]);
            paint.setStyle(Paint.Style.STROKE);
          }
        }
      }
    }
    paint.setColor(color);
  }
  
}
