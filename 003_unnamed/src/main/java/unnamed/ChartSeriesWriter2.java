/*
 * Writes one chart series as a "c:ser" XML element through an XmlVisitor, as a flat run of
 * startTag/attribute/endTag calls. The four public writers (general, line, bar and area) emit the
 * same children in the same order: index, order, title text, trendlines, shape format, marker,
 * data labels, then the category/value or X/Y data. They differ mainly in what they write when
 * hasDefaultFormat reports a series with no explicit formatting. Formatting is read from the
 * series' own CellStyle, falling back to its group's label-info style, and the static
 * ChartWriter2.fileFormat and ChartWriter2.colorMap are shared read-only inputs. Because the
 * output is streamed, moving a call moves that element in the XML.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChartSeriesWriter2
{
  /**
   * Trendlines are not read from the series itself: every series of the owning chart is scanned,
   * and a trendline is written for each one whose series field is this exact object. The match is
   * by reference, not equals. A null or empty chart list writes nothing.
   */
  private static void writeTrendlines(XmlVisitor visitor, Chart chart, Series series)
  {
    List<Series> seriesList = chart.getPoints();
    if ((seriesList == null) || (seriesList.size() == 0)) {
      return;
    }
    for (Series other : seriesList)
    {
      Trendline trendline = other.getTrendline();
      if ((trendline != null) && (trendline.series == series))
      {
        visitor.startTag("c", "trendline");
        // Type 0 means linear when degree is 1 and poly otherwise, 1 is exp, 2 log, 3 power and 4
        // movingAvg. Any other type leaves trendlineType with no val attribute.
        short s = (short)trendline.type;
        visitor.startTag("c", "trendlineType");
        switch (s)
        {
        case 0:
          if (trendline.degree == 1) {
            visitor.writeAttribute("val", "linear");
          } else {
            visitor.writeAttribute("val", "poly");
          }
          break;
        case 1:
          visitor.writeAttribute("val", "exp");
          break;
        case 2:
          visitor.writeAttribute("val", "log");
          break;
        case 3:
          visitor.writeAttribute("val", "power");
          break;
        case 4:
          visitor.writeAttribute("val", "movingAvg");
        }
        visitor.endTag("c", "trendlineType");
        // Degree becomes the polynomial order or the moving-average period, and only when it is
        // above 1. For example, type 0 with degree 3 gives poly with order 3, and type 0 with
        // degree 1 gives linear with no order element.
        if (trendline.degree > 1) {
          if (s == 0)
          {
            visitor.startTag("c", "order");
            visitor.writeShortAttribute("val", (short)trendline.degree);
            visitor.endTag("c", "order");
          }
          else if (s == 4)
          {
            visitor.startTag("c", "period");
            visitor.writeShortAttribute("val", (short)trendline.degree);
            visitor.endTag("c", "period");
          }
        }
        // R-squared and equation display are always written as 0, whatever the trendline holds.
        visitor.startTag("c", "dispRSqr");
        visitor.writeIntAttribute("val", 0);
        visitor.endTag("c", "dispRSqr");
        visitor.startTag("c", "dispEq");
        visitor.writeIntAttribute("val", 0);
        visitor.endTag("c", "dispEq");
        visitor.endTag("c", "trendline");
      }
    }
  }
  
  /**
   * The record's rotation field selects the symbol, 0 to 9; other values leave symbol without a
   * val. Size is zOrder divided by 20 with integer division, so zOrder 100 gives size 5, while
   * anything under 20 gives 0 and no size element at all.
   */
  private static void writeMarker(XmlVisitor visitor, BarRecord marker)
  {
    visitor.startTag("c", "marker");
    visitor.startTag("c", "symbol");
    switch (marker.rotation)
    {
    case 0:
      visitor.writeAttribute("val", "none");
      break;
    case 1:
      visitor.writeAttribute("val", "square");
      break;
    case 2:
      visitor.writeAttribute("val", "diamond");
      break;
    case 3:
      visitor.writeAttribute("val", "triangle");
      break;
    case 4:
      visitor.writeAttribute("val", "x");
      break;
    case 5:
      visitor.writeAttribute("val", "star");
      break;
    case 6:
      visitor.writeAttribute("val", "dash");
      break;
    case 7:
      visitor.writeAttribute("val", "dot");
      break;
    case 8:
      visitor.writeAttribute("val", "circle");
      break;
    case 9:
      visitor.writeAttribute("val", "plus");
    }
    visitor.endTag("c", "symbol");
    
    int i = marker.zOrder / 20;
    if (i > 0)
    {
      visitor.startTag("c", "size");
      visitor.writeIntAttribute("val", i);
      visitor.endTag("c", "size");
    }
    visitor.endTag("c", "marker");
  }
  
  /**
   * The series style from getDefaultAxis is dereferenced at once, so it must be non-null. Its
   * column becomes idx and its column span becomes order. chartType picks the optional children:
   * types 0 and 9 get invertIfNegative, 1/6/7/8/10 allow a marker and smooth, 6 and 9 use X/Y
   * values, and 9 adds bubble sizes.
   */
  public static void writeSeries(XmlVisitor visitor, Series series, int chartType)
  {
    CellStyle style = series.getDefaultAxis();
    visitor.startTag("c", "ser");
    
    visitor.startTag("c", "idx");
    visitor.writeShortAttribute("val", style.getColumn());
    visitor.endTag("c", "idx");
    
    visitor.startTag("c", "order");
    visitor.writeShortAttribute("val", style.getColumnSpan());
    visitor.endTag("c", "order");
    
    writeSeriesText(visitor, series.getLabel());
    
    writeTrendlines(visitor, series.getSeriesGroup().getOwner(), series);
    if ((chartType == 0) || (chartType == 9))
    {
      visitor.startTag("c", "invertIfNegative");
      visitor.writeBooleanAttribute("val", false);
      visitor.endTag("c", "invertIfNegative");
    }
    // Explosion is written only for a positive count; a missing record or a zero count omits it.
    IndexRecord explosion = style.getPadding();
    if ((explosion != null) && (explosion.count > 0))
    {
      visitor.startTag("c", "explosion");
      visitor.writeShortAttribute("val", explosion.count);
      visitor.endTag("c", "explosion");
    }
    // Explicit formatting writes the style's own shape and then the per-point overrides. Default
    // formatting writes generated colours through writeSeriesOutline, followed by the stored
    // per-point overrides as well.
    if (!hasDefaultFormat(series))
    {
      ShapeFormatWriter.writeChartShape(visitor, style);
      writeDataPoints(visitor, series);
    }
    else
    {
      writeSeriesOutline(visitor, series, chartType);
      writeDataPoints(visitor, series);
    }
    // The marker comes from the series style or, failing that, from the group's label-info style.
    // It is emitted only for chart types 1, 6, 7, 8 and 10.
    BarRecord marker = getSeriesMarker(series);
    if ((marker != null) && ((chartType == 1) || (chartType == 6) || 
      (chartType == 7) || (chartType == 8) || (chartType == 10))) {
      writeMarker(visitor, marker);
    }
    DataLabelWriter.writeSeriesDataLabels(visitor, series);
    // Types 6 and 9 take X and Y sources as xVal/yVal. Every other type writes the X source as
    // categories and the Y source as values.
    if ((chartType == 6) || (chartType == 9)) {
      writeXYValues(visitor, series);
    } else {
      writeCategories(visitor, series.getXSource());
      writeValues(visitor, series.getYSource());
    }
    
    // For types 1, 6 and 10, smooth copies the style's stacked flag, or is false when the style
    // has no alignment flags.
    Flags flags = style.getAlignment();
    if ((chartType == 1) || (chartType == 6) || (chartType == 10))
    {
      visitor.startTag("c", "smooth");
      if (flags != null) {
        visitor.writeBooleanAttribute("val", flags.stacked);
      } else {
        visitor.writeBooleanAttribute("val", false);
      }
      visitor.endTag("c", "smooth");
    }
    // Bubble size and bubble3D (always 0) appear only for type 9, and only when a Z source exists.
    if ((chartType == 9) && (series.getZSource() != null))
    {
      writeBubbleSize(visitor, series.getZSource());
      visitor.startTag("c", "bubble3D");
      visitor.writeIntAttribute("val", 0);
      visitor.endTag("c", "bubble3D");
    }
    visitor.endTag("c", "ser");
  }
  
  /**
   * A null label writes nothing, not even an empty tx. When the label's source has formula tokens,
   * the code tries to turn them into formula text; otherwise it falls back to the plain title.
   */
  private static void writeSeriesText(XmlVisitor visitor, SeriesLabel label)
  {
    if (label != null)
    {
      visitor.startTag("c", "tx");
      SeriesRecord source = label.getSource();
      if (source != null)
      {
        FormulaToken[] tokens = source.getPoints();
        if ((source != null) && (tokens != null) && (tokens.length > 0))
        {
          Object formula = null;
          boolean wroteFallback = false;
          try
          {
            // Tokens are rendered against workbook 0 of the application's engine, using default
            // number symbols. Any exception is caught, so a failed evaluation never aborts the
            // series.
            formula = FormulaEvaluator5.toFormulaString(new WorkbookView(OfficeApp2.getInstance().getEngine().getWorkbook(0)), tokens, NumberFormatSymbols.defaults());
          }
          catch (Exception e)
          {
            e.printStackTrace();
            
            List fallbackLabels = source.getLabels();
            if ((fallbackLabels != null) && (fallbackLabels.size() > 0))
            {
              // The fallback joins the cached labels with no separator, so labels "Q1" and "Sales"
              // are written as the literal value "Q1Sales".
              StringBuffer buffer = new StringBuffer();
              for (int j = 0; j < fallbackLabels.size(); j++) {
                buffer.append((String)fallbackLabels.get(j));
              }
              wroteFallback = true;
              visitor.startTag("c", "v");
              visitor.writeText(buffer.toString());
              visitor.endTag("c", "v");
            }
          }
          List labels = source.getLabels();
          // A string reference is written only when evaluation returned a value and cached labels
          // exist. Otherwise the plain title is used when present and no fallback value was written.
          if ((formula != null) && (labels != null) && (labels.size() > 0)) {
            // If evaluation succeeded but no cached labels exist and the title is null, tx is
            // closed empty.
            ChartSeriesWriter.writeStringRef(visitor, labels, (String)formula);
          } else if (!wroteFallback && (label.getTitle() != null)) {
            visitor.startTag("c", "v");
            visitor.writeText(label.getTitle());
            visitor.endTag("c", "v");
          }
        }
        else if (label.getTitle() != null)
        {
          visitor.startTag("c", "v");
          visitor.writeText(label.getTitle());
          visitor.endTag("c", "v");
        }
      }
      else if (label.getTitle() != null)
      {
        visitor.startTag("c", "v");
        visitor.writeText(label.getTitle());
        visitor.endTag("c", "v");
      }
      visitor.endTag("c", "tx");
    }
  }
  
  /**
   * Writes one data-point override: its index comes from the style's row, then an optional
   * explosion, then the style's shape. A null style writes nothing, which lets writeDataPoints
   * pass map lookups through unchecked.
   */
  private static void writeDataPoint(XmlVisitor visitor, CellStyle style)
  {
    if (style != null)
    {
      visitor.startTag("c", "dPt");
      
      visitor.startTag("c", "idx");
      visitor.writeShortAttribute("val", style.getRow());
      visitor.endTag("c", "idx");
      
      IndexRecord explosion = style.getPadding();
      if ((explosion != null) && (explosion.count > 0))
      {
        visitor.startTag("c", "explosion");
        visitor.writeShortAttribute("val", explosion.count);
        visitor.endTag("c", "explosion");
      }
      ShapeFormatWriter.writeChartShape(visitor, style);
      
      visitor.endTag("c", "dPt");
    }
  }
  
  private static void writeBubbleSize(XmlVisitor visitor, SeriesRecord source)
  {
    if (source != null)
    {
      visitor.startTag("c", "bubbleSize");
      ChartSeriesWriter.writeValues(visitor, source);
      visitor.endTag("c", "bubbleSize");
    }
  }
  
  /**
   * Both getXSource and getYSource are dereferenced without a null check, so both must exist. xVal
   * needs a non-empty token array, while yVal only needs a non-null one, so an empty Y array still
   * writes yVal.
   */
  private static void writeXYValues(XmlVisitor visitor, Series series)
  {
    SeriesRecord source = series.getXSource();
    FormulaToken[] tokens = source.getPoints();
    if ((tokens != null) && (tokens.length > 0))
    {
      visitor.startTag("c", "xVal");
      ChartSeriesWriter.writeValues(visitor, source);
      visitor.endTag("c", "xVal");
    }
    source = series.getYSource();
    if (source.getPoints() != null)
    {
      visitor.startTag("c", "yVal");
      ChartSeriesWriter.writeValues(visitor, source);
      visitor.endTag("c", "yVal");
    }
  }
  
  /**
   * The fill colour is taken from colorMap at the series order plus 24, masked to its low 24 bits
   * and written with alpha 255. For example, order 2 looks up index 26.
   */
  private static void writeSeriesOutline(XmlVisitor visitor, Series series, int chartType)
  {
    visitor.startTag("c", "spPr");
    
    int i = series.getDefaultAxis().getColumnSpan() + 24;
    
    int j = 0xFFFFFF & ChartWriter2.colorMap.getColor((short)i);
    ShapeFormatWriter.writeSolidFill(visitor, j, 255);
    
    // The line record is taken from the series style, or from the group's label-info style when
    // the series has none; it may end up null.
    CellStyle style = series.getDefaultAxis();
    ValueRecord line;
    if ((style == null) || ((line = style.getLink()) == null))
    {
      style = series.getSeriesGroup().getStyle().getLabelInfo();
      if (style != null) {
        line = style.getLink();
      } else {
        line = null;
      }
    }
    visitor.startTag("a", "ln");
    // A line height of 5 selects noFill. Otherwise types 1, 7 and 6 stroke in the series colour,
    // and every other type strokes with colour 0.
    if ((line != null) && (line.getHeight() == 5))
    {
      visitor.startTag("a", "noFill");
      visitor.endTag("a", "noFill");
    }
    else if ((chartType == 1) || (chartType == 7) || (chartType == 6))
    {
      ShapeFormatWriter.writeSolidFill(visitor, j, 255);
    }
    else
    {
      ShapeFormatWriter.writeSolidFill(visitor, 0, 255);
    }
    visitor.endTag("a", "ln");
    visitor.endTag("c", "spPr");
    
    // Per-point colours for charts that vary colours by point
    if ((chartType == 2) || (chartType == 4) || (chartType == 3))
    {
      // One override is written per Y value; type 3 gets one extra. For example, 4 values in type
      // 3 give dPt idx 0 to 4, with fill indices 24 to 28.
      int k = series.getYSource().getValues().size();
      if (k > 0)
      {
        if (chartType == 3) {
          k++;
        }
        // A single style, fill and line object is reused and mutated for every point. This works
        // only because writeDataPoint serialises each state before the next iteration changes it.
        CellStyle pointStyle = new CellStyle();
        
        LabelStyle pointFill = new LabelStyle();
        pointFill.setBold(false);
        pointFill.setAlignment((short)1);
        pointStyle.setBorder(pointFill);
        
        ValueRecord pointLine = new ValueRecord();
        pointLine.setVisible(false);
        
        pointLine.setStyle((short)8);
        pointLine.setHeight((short)0);
        pointStyle.setLink(pointLine);
        for (int m = 0; m < k; m++)
        {
          pointStyle.setRow((short)m);
          
          pointFill.setForegroundIndex((short)(m + 24));
          writeDataPoint(visitor, pointStyle);
        }
      }
    }
  }
  
  /**
   * The c:val wrapper is omitted when the source or its token array is null, but an empty array is
   * still written.
   */
  private static void writeValues(XmlVisitor visitor, SeriesRecord source)
  {
    if ((source != null) && (source.getPoints() != null))
    {
      visitor.startTag("c", "val");
      ChartSeriesWriter.writeValues(visitor, source);
      visitor.endTag("c", "val");
    }
  }
  
  /**
   * Writes one dPt per key of series.axisById, in the map's own iteration order. Keys are expected
   * to be Short, since each is cast before the lookup. A null or empty map writes nothing.
   */
  private static void writeDataPoints(XmlVisitor visitor, Series series)
  {
    Map pointStyles = series.axisById;
    if ((pointStyles == null) || (pointStyles.isEmpty())) {
      return;
    }
    for (Iterator iterator = pointStyles.keySet().iterator(); iterator.hasNext();)
    {
      Short index = (Short)iterator.next();
      writeDataPoint(visitor, (CellStyle)series.axisById.get(Short.valueOf(index.shortValue())));
    }
  }
  
  /**
   * Any chartType other than 6 returns without writing anything, so the type checks below always
   * see 6. Generated formatting is used when the series has default formatting, or when fileFormat
   * is 0 and the style's marker record is visible.
   */
  public static void writeLineSeries(XmlVisitor visitor, Series series, int chartType)
  {
    if (chartType != 6) {
      return;
    }
    CellStyle style = series.getDefaultAxis();
    visitor.startTag("c", "ser");
    
    visitor.startTag("c", "idx");
    visitor.writeShortAttribute("val", style.getColumn());
    visitor.endTag("c", "idx");
    
    visitor.startTag("c", "order");
    visitor.writeShortAttribute("val", style.getColumnSpan());
    visitor.endTag("c", "order");
    
    writeSeriesText(visitor, series.getLabel());
    
    writeTrendlines(visitor, series.getSeriesGroup().getOwner(), series);
    
    CellStyle lineStyle = style;
    boolean hasDefault = hasDefaultFormat(series);
    
    BarRecord marker = lineStyle.getMargin();
    int i = (ChartWriter2.fileFormat == 0) && (marker != null) && (marker.visible) ? 1 : 0;
    if ((hasDefault) || (i != 0))
    {
      short s = style.getColumnSpan();
      
      // The line colour uses colorMap at the series order plus 32, unlike the outline writer's
      // offset of 24, masked to RGB.
      int j = 0xFFFFFF & ChartWriter2.colorMap.getColor((short)(s + 32));
      // For default-format series the group's label-info style, when present, replaces the series
      // style. It then supplies both the line record here and the smooth flag at the end.
      if (hasDefault)
      {
        CellStyle defaultStyle;
        if ((defaultStyle = series.getSeriesGroup().getStyle().getLabelInfo()) != null) {
          lineStyle = defaultStyle;
        }
      }
      ValueRecord line = lineStyle.getLink();
      int k = (line != null) && (line.getHeight() == 5) ? 1 : 0;
      
      visitor.startTag("c", "spPr");
      visitor.startTag("a", "ln");
      if (k != 0)
      {
        visitor.startTag("a", "noFill");
        visitor.endTag("a", "noFill");
      }
      else
      {
        visitor.writeIntAttribute("w", 12700);
        ShapeFormatWriter.writeSolidFill(visitor, j, 255);
      }
      visitor.endTag("a", "ln");
      visitor.endTag("c", "spPr");
      
      visitor.startTag("c", "marker");
      visitor.startTag("c", "symbol");
      
      // Marker symbol follows the series order, with square and diamond swapped
      short s1;
      // Examples: s 0 gives (0+1)%10 = 1, swapped to 2 (diamond); s 1 gives 2, swapped to 1
      // (square); s 3 gives 4 (x); s 10 gives 1, so diamond again. A value such as s 12 gives 13,
      // which hits the default case, so symbol is written without a val.
      if (s % 10 == 0) {
        s1 = (short)((s + 1) % 10);
      } else {
        s1 = (short)(s + 1);
      }
      if (s1 == 1) {
        s1 = 2;
      } else if (s1 == 2) {
        s1 = 1;
      }
      switch (s1)
      {
      case 0:
        visitor.writeAttribute("val", "none");
        break;
      case 1:
        visitor.writeAttribute("val", "square");
        break;
      case 2:
        visitor.writeAttribute("val", "diamond");
        break;
      case 3:
        visitor.writeAttribute("val", "triangle");
        break;
      case 4:
        visitor.writeAttribute("val", "x");
        break;
      case 5:
        visitor.writeAttribute("val", "star");
        break;
      case 6:
        visitor.writeAttribute("val", "dash");
        break;
      case 7:
        visitor.writeAttribute("val", "dot");
        break;
      case 8:
        visitor.writeAttribute("val", "circle");
        break;
      case 9:
        visitor.writeAttribute("val", "plus");
        break;
      default: 
        break;
      }
      visitor.endTag("c", "symbol");
      
      // Generated markers always use size 5, unlike writeMarker, which derives the size from
      // zOrder.
      visitor.startTag("c", "size");
      visitor.writeIntAttribute("val", 5);
      visitor.endTag("c", "size");
      
      visitor.startTag("c", "spPr");
      // Square, diamond and triangle are filled with the series colour, and other symbols are left
      // unfilled. The marker outline is always drawn in the series colour.
      if ((s1 == 1) || (s1 == 2) || (s1 == 3)) {
        ShapeFormatWriter.writeSolidFill(visitor, j, 255);
      } else {
        visitor.startTag("a", "noFill");visitor.endTag("a", "noFill");
      }
      visitor.startTag("a", "ln");
      ShapeFormatWriter.writeSolidFill(visitor, j, 255);
      visitor.endTag("a", "ln");
      visitor.endTag("c", "spPr");
      
      visitor.endTag("c", "marker");
    }
    else
    {
      // Explicit formatting writes the style's shape and per-point overrides. The marker here
      // comes only from the series style, with no fall back to the group style, and the type check
      // always passes because chartType is 6.
      ShapeFormatWriter.writeChartShape(visitor, lineStyle);
      writeDataPoints(visitor, series);
      BarRecord seriesMarker = lineStyle.getMargin();
      if ((seriesMarker != null) && ((chartType == 1) || (chartType == 6) || 
        (chartType == 7) || (chartType == 8) || (chartType == 10))) {
        writeMarker(visitor, seriesMarker);
      }
    }
    DataLabelWriter.writeSeriesDataLabels(visitor, series);
    
    // Line series always write xVal/yVal, never categories.
    writeXYValues(visitor, series);
    
    Flags flags = lineStyle.getAlignment();
    if ((chartType == 1) || (chartType == 6) || (chartType == 10))
    {
      visitor.startTag("c", "smooth");
      if (flags != null) {
        visitor.writeBooleanAttribute("val", flags.stacked);
      } else {
        visitor.writeBooleanAttribute("val", false);
      }
      visitor.endTag("c", "smooth");
    }
    visitor.endTag("c", "ser");
  }
  
  private static void writeCategories(XmlVisitor visitor, SeriesRecord source)
  {
    if ((source == null) || (source.getPoints() == null) || (source.getPoints().length == 0)) {
      return;
    }
    visitor.startTag("c", "cat");
    ChartSeriesWriter.writeValues(visitor, source);
    visitor.endTag("c", "cat");
  }
  
  /**
   * Matches writeSeries except in two places. In the default-format branch, stored per-point
   * overrides are not written; only writeSeriesOutline's generated points appear, for types 2, 3
   * and 4. And smooth reads its flags with a fallback to the group style.
   */
  public static void writeBarSeries(XmlVisitor visitor, Series series, int chartType)
  {
    CellStyle style = series.getDefaultAxis();
    visitor.startTag("c", "ser");
    
    visitor.startTag("c", "idx");
    visitor.writeShortAttribute("val", style.getColumn());
    visitor.endTag("c", "idx");
    
    visitor.startTag("c", "order");
    visitor.writeShortAttribute("val", style.getColumnSpan());
    visitor.endTag("c", "order");
    
    writeSeriesText(visitor, series.getLabel());
    
    writeTrendlines(visitor, series.getSeriesGroup().getOwner(), series);
    if ((chartType == 0) || (chartType == 9))
    {
      visitor.startTag("c", "invertIfNegative");
      visitor.writeBooleanAttribute("val", false);
      visitor.endTag("c", "invertIfNegative");
    }
    IndexRecord explosion = style.getPadding();
    if ((explosion != null) && (explosion.count > 0))
    {
      visitor.startTag("c", "explosion");
      visitor.writeShortAttribute("val", explosion.count);
      visitor.endTag("c", "explosion");
    }
    if (!hasDefaultFormat(series))
    {
      ShapeFormatWriter.writeChartShape(visitor, style);
      writeDataPoints(visitor, series);
    }
    else
    {
      writeSeriesOutline(visitor, series, chartType);
    }
    BarRecord marker = getSeriesMarker(series);
    if ((marker != null) && ((chartType == 1) || (chartType == 6) || 
      (chartType == 7) || (chartType == 8) || (chartType == 10))) {
      writeMarker(visitor, marker);
    }
    DataLabelWriter.writeSeriesDataLabels(visitor, series);
    if ((chartType == 6) || (chartType == 9)) {
      writeXYValues(visitor, series);
    } else {
      writeCategories(visitor, series.getXSource());
      writeValues(visitor, series.getYSource());
    }
    
    style = series.getDefaultAxis();
    Flags flags;
    // The alignment flags come from the series style, or from the group's label-info style when
    // the series has none; if both are missing, smooth is written as false.
    if ((style == null) || ((flags = style.getAlignment()) == null))
    {
      style = series.getSeriesGroup().getStyle().getLabelInfo();
      if (style != null) {
        flags = style.getAlignment();
      } else {
        flags = null;
      }
    }
    if ((chartType == 1) || (chartType == 6) || (chartType == 10))
    {
      visitor.startTag("c", "smooth");
      if (flags != null) {
        visitor.writeBooleanAttribute("val", flags.stacked);
      } else {
        visitor.writeBooleanAttribute("val", false);
      }
      visitor.endTag("c", "smooth");
    }
    if ((chartType == 9) && (series.getZSource() != null))
    {
      writeBubbleSize(visitor, series.getZSource());
      visitor.startTag("c", "bubble3D");
      visitor.writeIntAttribute("val", 0);
      visitor.endTag("c", "bubble3D");
    }
    visitor.endTag("c", "ser");
  }
  
  /**
   * Matches writeSeries, except that a default-format series gets only an spPr whose line is
   * noFill, with no fill colour and no per-point overrides.
   */
  public static void writeAreaSeries(XmlVisitor visitor, Series series, int chartType)
  {
    CellStyle style = series.getDefaultAxis();
    
    visitor.startTag("c", "ser");
    
    visitor.startTag("c", "idx");
    visitor.writeShortAttribute("val", style.getColumn());
    visitor.endTag("c", "idx");
    
    visitor.startTag("c", "order");
    visitor.writeShortAttribute("val", style.getColumnSpan());
    visitor.endTag("c", "order");
    
    writeSeriesText(visitor, series.getLabel());
    
    writeTrendlines(visitor, series.getSeriesGroup().getOwner(), series);
    if ((chartType == 0) || (chartType == 9))
    {
      visitor.startTag("c", "invertIfNegative");
      visitor.writeBooleanAttribute("val", false);
      visitor.endTag("c", "invertIfNegative");
    }
    IndexRecord explosion = style.getPadding();
    if ((explosion != null) && (explosion.count > 0))
    {
      visitor.startTag("c", "explosion");
      visitor.writeShortAttribute("val", explosion.count);
      visitor.endTag("c", "explosion");
    }
    if (!hasDefaultFormat(series))
    {
      ShapeFormatWriter.writeChartShape(visitor, style);
      writeDataPoints(visitor, series);
    }
    else
    {
      visitor.startTag("c", "spPr");
      visitor.startTag("a", "ln");
      
      visitor.startTag("a", "noFill");visitor.endTag("a", "noFill");
      visitor.endTag("a", "ln");
      
      visitor.endTag("c", "spPr");
    }
    BarRecord marker = getSeriesMarker(series);
    if ((marker != null) && ((chartType == 1) || (chartType == 6) || 
      (chartType == 7) || (chartType == 8) || (chartType == 10))) {
      writeMarker(visitor, marker);
    }
    DataLabelWriter.writeSeriesDataLabels(visitor, series);
    if ((chartType == 6) || (chartType == 9)) {
      writeXYValues(visitor, series);
    } else {
      writeCategories(visitor, series.getXSource());
      writeValues(visitor, series.getYSource());
    }
    
    Flags flags = style.getAlignment();
    if ((chartType == 1) || (chartType == 6) || (chartType == 10))
    {
      visitor.startTag("c", "smooth");
      if (flags != null) {
        visitor.writeBooleanAttribute("val", flags.stacked);
      } else {
        visitor.writeBooleanAttribute("val", false);
      }
      visitor.endTag("c", "smooth");
    }
    if ((chartType == 9) && (series.getZSource() != null))
    {
      writeBubbleSize(visitor, series.getZSource());
      visitor.startTag("c", "bubble3D");
      visitor.writeIntAttribute("val", 0);
      visitor.endTag("c", "bubble3D");
    }
    visitor.endTag("c", "ser");
  }
  
  /**
   * Returns true only when fileFormat is 0 and the series style exists with one of two shapes.
   * Either it has no fill, line or shade, or its fill is bold and its line is visible. Every other
   * case returns false, including a null style.
   */
  private static boolean hasDefaultFormat(Series series)
  {
    boolean bool = false;
    if (ChartWriter2.fileFormat == 0)
    {
      CellStyle style = series.getDefaultAxis();
      if (style != null)
      {
        ShapeProperties shade = style.getShade();
        LabelStyle fill = style.getBorder();
        ValueRecord line = style.getLink();
        if ((fill == null) && (line == null) && (shade == null))
        {
          bool = true;
        }
        else if ((fill != null) && (fill.isBold()) && (line != null) && 
          (line.isVisible()))
        {
          bool = true;
        }
      }
    }
    return bool;
  }
  
  /**
   * Prefers the series style's margin record, then the group label-info style's, and returns null
   * when neither exists. The group's getStyle() result is dereferenced without a check, so it must
   * be non-null whenever the series style has no marker.
   */
  private static BarRecord getSeriesMarker(Series series)
  {
    CellStyle style = series.getDefaultAxis();
    BarRecord marker;
    if (style != null)
    {
      marker = style.getMargin();
      if (marker != null) {
        return marker;
      }
    }
    style = series.getSeriesGroup().getStyle().getLabelInfo();
    if (style != null)
    {
      marker = style.getMargin();
      if (marker != null) {
        return marker;
      }
    }
    return null;
  }
}
