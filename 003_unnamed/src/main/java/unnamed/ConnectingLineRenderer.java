/*
 * Draws a black stroked polyline through the trendline points of each series in the chart. For
 * each point, the x and y values are mapped to canvas coordinates using either the primary or the
 * alternate layout scale set, chosen by the series group's type. When the group style's marker
 * flag is set, the mapping swaps the axes, so the y value runs horizontally and the x value runs
 * vertically. Consecutive points are joined with drawLine, and the first point only starts the
 * chain.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public final class ConnectingLineRenderer extends CellBorderRenderer
{
  public final void drawConnectingLines(Canvas canvas, Paint paint, Chart chart)
  {
    for(Series series : chart.getPoints())
    {
      Trendline line = series.getTrendline();
      PanelLayout layout = chart.getLayout();
      Section group = line.series.getSeriesGroup();
      boolean flipxy = group.getStyle().isShowMarker();
      
      boolean usesXVals = line.isUsingSeriesX();
      float xPoint, yPoint;
      
      float keyScale, keyWidthScale;
      int leftBound, bottomBound;
      float lineScale;
      
      // Group type 0 reads the primary layout fields; every other type reads the alt* fields.
      if(group.getType() == 0)
      {
        keyScale = layout.keyScale;
        keyWidthScale = layout.keyWidthScale;
        leftBound = layout.leftBound;
        bottomBound = layout.bottomBound;
        lineScale = layout.lineScale;
      }
      else
      {
        keyScale = layout.altKeyScale;
        keyWidthScale = layout.altKeyWidthScale;
        leftBound = layout.altLeftBound;
        bottomBound = layout.altBottomBound;
        lineScale = layout.altLineScale;
      }
      
      List<Double> xValues = line.getXPoints();
      List<Double> yValues = line.getYPoints();
      int minIndex = 0;
      // The loop is bounded by the x list, so yValues must hold at least as many entries as
      // xValues.
      int maxIndex = xValues.size();
      float prevX = 0, prevY = 0;
      
      double xValue, yValue;
      paint.setColor(Color.BLACK);
      paint.setStyle(Paint.Style.STROKE);
      
      
      for(int i = minIndex; i < maxIndex; i++)
      {
        xValue = xValues.get(i).doubleValue();
        yValue = yValues.get(i).doubleValue();
        if(flipxy)
        {
          if(usesXVals)
          {
            // With series x values, value v sits at the centre of slot v: (2v+1)*keyScale/2. For
            // example, v=2 and keyScale=10 give 25 pixels up from bottomBound, truncated to whole
            // pixels by the (int) cast.
            yPoint = bottomBound - (int)((xValue * 2.0d + 1.0d) * keyScale * .5);
          }
          else
          {
            // Without series x values, the x value counts from 1 and is shifted by lineScale
            // slots. For example, x=1, keyScale=10 and lineScale=1 give 10+5=15 pixels above
            // bottomBound.
            yPoint = bottomBound - lineScale * keyScale - (float)(((xValue - 1.0d) * 2.0d + 1.0d) * keyScale * .5);
          }
          xPoint = (float)(yValue * keyWidthScale + leftBound);
          
          if(i != 0)
          {
            canvas.drawLine(prevX, prevY, xPoint, yPoint, paint);
          }
        }
        else
        {
          if(usesXVals)
          {
            xPoint = (int)((xValue * 2.0d + 1.0d) * keyScale * .5) + leftBound;
          }
          else
          {
            xPoint = (float)(((xValue - 1.0d) * 2.0d + 1.0d) * keyScale * .5) + (leftBound + lineScale * keyScale);
          }
          // Canvas y grows downward, so the scaled value is subtracted from bottomBound to move
          // the point up.
          yPoint = (float)(bottomBound - yValue * keyWidthScale);
          
          if(i != 0)
          {
            canvas.drawLine(prevX, prevY, xPoint, yPoint, paint);
          }
        }
        // These are kept for the next iteration, so each drawn segment runs from the previous
        // point to the current one.
        prevX = xPoint;
        prevY = yPoint;
      }
    }
  }
}
