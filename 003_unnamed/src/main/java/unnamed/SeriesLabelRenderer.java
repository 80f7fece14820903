/*
 * Abstract base for series renderers that adds shared data-label drawing. drawLabel and
 * drawPercentLabel build the text for one point from its PointStyle. The parts, each optional, are
 * the series title, the category label or 1-based index, the y value, the z value and a second y
 * formatting, joined by the style's separator. Without a label definition, a linked source's title
 * is used; without any style, the text comes from the options' value text. The finished text goes
 * to the renderer registered under id 17, with the clip widened to the whole layout size, and
 * subclasses implement draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import java.util.List;

abstract class SeriesLabelRenderer extends CellBorderRenderer
{
  /**
   * Returns the largest category-label count among the section's visible series, or 0 when none
   * are visible.
   */
  protected static int maxPointCount(Section section)
  {
    int seriesCount = 0;
    for (Series data : section.getVisibleCells())
    {
      seriesCount = Math.max(seriesCount, data.getXSource().getLabels().size());
    }
    return seriesCount;
  }
  
  /**
   * Called as joinLabel(textSoFar, separator). The separator is appended only after non-empty
   * text, so a label never starts with it: ("A", ", ") gives "A, ", while ("", ", ") gives ""
   * unchanged.
   */
  private static String joinLabel(String groupSeparator, String label)
  {
    if ((groupSeparator == null) || (groupSeparator.length() <= 0)) {
      return groupSeparator;
    }
    return groupSeparator + label;
  }
  
  public abstract void draw(Canvas paramCanvas, Paint paramPaint, Chart paramChart, Section paramSection);
  
  /**
   * Draws the data label of one point, built from the parts its style asks for,
   * or from the plain value when only line options are given.
   */
  protected final void drawLabel(Canvas canvas, Paint paint, float x, float y, float scale, Series series, int seriesIndex, ChartFlags options)
  {
    String label = "";
    
    List yList = series.getYSource().getValues();
    short index = (short)seriesIndex;
    // A per-point style, when present, decides the label parts; only when it is null are the
    // options consulted.
    PointStyle styleRecord = series.styleFor(index);
    if (styleRecord != null)
    {
      // The renderer under id 17 does the wrapped drawing for every branch of this method.
      LabelRenderer renderer = (LabelRenderer)RendererRegistry.getRenderer((short)17);
      
      if (styleRecord.label != null)
      {
        ListSeparator def = styleRecord.label;
        // The flags add parts in a fixed order: title, category, value, z value, then the second
        // value format. Each enabled flag first appends the separator if text already exists.
        if (def.underlined) {
          label = (series.getTitle() != null) ? series.getTitle() : "";
        } else {
          label = "";
        }
        if (def.strikethrough)
        {
          label = joinLabel(label, def.getSeparator());
          
          List xList = series.getXSource().getLabels();
          // Points beyond the category labels fall back to their 1-based index; for example,
          // seriesIndex 4 with three labels shows "5".
          if (seriesIndex < xList.size()) {
            label = label + (String)xList.get(seriesIndex);
          } else {
            label = label + Integer.toString(seriesIndex + 1);
          }
        }
        if (def.italic)
        {
          label = joinLabel(label, def.getSeparator());
          // A NaN value adds nothing, but the separator appended just above stays in the label.
          if (!Double.isNaN(((Double)yList.get(seriesIndex)).doubleValue())) {
            label = label + formatValue((Double)yList.get(seriesIndex), false);
          }
        }
        if (def.locked)
        {
          label = joinLabel(label, def.getSeparator());
          SeriesRecord zSeries = series.getZSource();
          // The z value is appended in Double's default string form, not through formatValue, and
          // only when the z source reaches this index.
          if ((zSeries != null) && (zSeries.getValues().size() > seriesIndex)) {
            label = label + (Double)zSeries.getValues().get(seriesIndex);
          }
        }
        if (def.hidden)
        {
          label = joinLabel(label, def.getSeparator());
          if (!Double.isNaN(((Double)yList.get(seriesIndex)).doubleValue())) {
            label = label + formatValue((Double)yList.get(seriesIndex), true);
          }
        }
      }
      else if (styleRecord.labelSource != null)
      {
        // Without a label definition, the linked label source's title becomes the whole text.
        label = styleRecord.labelSource.getTitle();
      }
      else
      {
        label = "";
      }
      Section group = series.getSeriesGroup();
      Chart data = group.getOwner();
      
      PanelLayout metrics = data.getLayout();
      
      canvas.save();
      // Region.Op.UNION adds the full layout rectangle to the current clip, so labels outside the
      // plot clip still show; restore() undoes this afterwards.
      canvas.clipRect(0.0F, 0.0F, metrics.width, metrics.height, Region.Op.UNION);
      
      renderer.drawWrappedLabel(canvas, paint, data, x, y, scale, label, styleRecord);
      
      canvas.restore();
    }
    else if (options != null)
    {
      String valueLine = "";
      // When smooth is false, valueLine stays empty rather than null, so an empty label is still
      // passed to the renderer.
      if (options.smooth) {
        valueLine = formatValue((Double)yList.get(seriesIndex), options.showLine);
      }
      if (valueLine != null)
      {
        LabelRenderer renderer = (LabelRenderer)RendererRegistry.getRenderer((short)17);
        Section group = series.getSeriesGroup();
        Chart data = group.getOwner();
        
        PanelLayout metrics = data.getLayout();
        
        canvas.save();
        canvas.clipRect(0.0F, 0.0F, metrics.width, metrics.height, Region.Op.UNION);
        
        // styleRecord is always null on this branch.
        renderer.drawWrappedLabel(canvas, paint, data, x, y, scale, valueLine, styleRecord);
        
        canvas.restore();
      }
    }
  }
  
  /**
   * Like {@link #drawLabel}, but value parts show the point's share of the series total.
   */
  protected final void drawPercentLabel(Canvas canvas, Paint paint, float x, float y, float scale, Series series, int seriesIndex, ChartFlags options)
  {
    String seriesLine = "";
    
    List yList = series.getYSource().getValues();
    // Sums the non-NaN y values in float precision, and each value part then shows value/sum. For
    // example, values 1, 3 and NaN give a sum of 4, and the point holding 3 passes 0.75 to
    // formatValue.
    float sum = 0.0F;
    for (int i = 0; i < yList.size(); i++) {
      if (!Double.isNaN(((Double)yList.get(i)).doubleValue())) {
        sum = (float)(sum + ((Double)yList.get(i)).doubleValue());
      }
    }
    short index = (short)seriesIndex;
    PointStyle styleRecord = series.styleFor(index);
    if (styleRecord != null)
    {
      LabelRenderer renderer = (LabelRenderer)RendererRegistry.getRenderer((short)17);
      
      if (styleRecord.label != null)
      {
        ListSeparator def = styleRecord.label;
        if (def.underlined) {
          seriesLine = (series.getTitle() != null) ? series.getTitle() : "";
        } else {
          seriesLine = "";
        }
        if (def.strikethrough)
        {
          seriesLine = joinLabel(seriesLine, def.getSeparator());
          
          List xList = series.getXSource().getLabels();
          if (seriesIndex < xList.size()) {
            seriesLine = seriesLine + (String)xList.get(seriesIndex);
          } else {
            seriesLine = seriesLine + Integer.toString(seriesIndex + 1);
          }
        }
        if (def.italic)
        {
          seriesLine = joinLabel(seriesLine, def.getSeparator());
          double targetitem = ((Double)yList.get(seriesIndex)).doubleValue();
          // Zero or NaN values add nothing. A zero sum with a non-zero value, such as 2 and -2,
          // appends a literal "0%" instead of dividing.
          if ((!Double.isNaN(targetitem)) && (targetitem != 0.0D)) {
            if (sum != 0.0F) {
              seriesLine = seriesLine + formatValue(Double.valueOf(targetitem / sum), false);
            } else {
              seriesLine = seriesLine + "0%";
            }
          }
        }
        if (def.locked)
        {
          seriesLine = joinLabel(seriesLine, def.getSeparator());
          SeriesRecord zSeries = series.getZSource();
          if ((zSeries != null) && (zSeries.getValues().size() > seriesIndex)) {
            seriesLine = seriesLine + (Double)zSeries.getValues().get(seriesIndex);
          }
        }
        if (def.hidden)
        {
          seriesLine = joinLabel(seriesLine, def.getSeparator());
          double targetitem = ((Double)yList.get(seriesIndex)).doubleValue();
          if ((!Double.isNaN(targetitem)) && (targetitem != 0.0D)) {
            if (sum != 0.0F) {
              seriesLine = seriesLine + formatValue(Double.valueOf(targetitem / sum), true);
            } else {
              seriesLine = seriesLine + "0%";
            }
          }
        }
      }
      else if (styleRecord.labelSource != null)
      {
        seriesLine = styleRecord.labelSource.getTitle();
      }
      else
      {
        seriesLine = "";
      }
      Section group = series.getSeriesGroup();
      Chart data = group.getOwner();
      
      PanelLayout metrics = data.getLayout();
      
      canvas.save();
      canvas.clipRect(0.0F, 0.0F, metrics.width, metrics.height, Region.Op.UNION);
      
      renderer.drawWrappedLabel(canvas, paint, data, x, y, scale, seriesLine, styleRecord);
      
      canvas.restore();
    }
    else if (options != null)
    {
      // This no-style fallback formats the raw value, not its share of the sum.
      String valueLine = "";
      if (options.smooth) {
        valueLine = formatValue((Double)yList.get(seriesIndex), options.showLine);
      }
      if (valueLine != null)
      {
        LabelRenderer renderer = (LabelRenderer)RendererRegistry.getRenderer((short)17);
        Section group = series.getSeriesGroup();
        Chart data = group.getOwner();
        
        PanelLayout metrics = data.getLayout();
        
        canvas.save();
        canvas.clipRect(0.0F, 0.0F, metrics.width, metrics.height, Region.Op.UNION);
        
        renderer.drawWrappedLabel(canvas, paint, data, x, y, scale, valueLine, styleRecord);
        
        canvas.restore();
      }
    }
  }
}
