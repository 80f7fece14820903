/*
 * Turns one chart axis element into an Axis object, then attaches that axis and its series to a
 * plot area. A caller sets the chart and axis names with setSeriesNames. onElement then picks the
 * plot area and resets per-axis state, and onChild hands each child element to a nested reader
 * that writes into fields shared with this class. The axis id child triggers updateAxisType, which
 * creates the axis object the other child readers fill, so those readers depend on it coming
 * first. onEnd applies the title, gridlines, tick options and orientation, puts the axis on the
 * right or left side, binds matching series and swaps reversal flags between the two sides.
 */
package unnamed;

import java.util.HashMap;

/**
 * Reads a chart axis element ("catAx", "valAx" or "dateAx") and attaches the
 * resulting {@link Axis} to the primary or secondary {@link PlotArea}.
 *
 * <p>For the "second" chart, a secondary plot area is created when missing,
 * copying the primary plot's position and size.</p>
 */
public final class ChartAxisReader extends NoOpElementHandler {
   /**
    * Built lazily on the first toPositionCode call; maps the four position keywords to codes 0 to
    * 3.
    */
   public static HashMap<String, Byte> styleCodes;
   /**
    * Built by MinorGridlinesReader; null means this axis had no minor gridlines child, and onEnd
    * then leaves the minor label unset.
    */
   private AxisLabel minorGridlines;
   /**
    * Collects tick and label options from several child readers: tick-label position goes to the
    * cap index, major tick position to the dash index and cross position to the join index. onEnd
    * hands the result to the axis as its data labels.
    */
   private LineStyle tickOptions;
   /**
    * Line format shared by both gridline readers; each one replaces it with a fresh record before
    * use, so one gridline's format is not carried into the other.
    */
   private ValueRecord gridlineFormat;
   /** Axis id, -1 until read */
   private int axisId;
   /**
    * Set only by OrientationReader, when its value is 1; onEnd turns it into a title-label height
    * of 5 instead of 0.
    */
   private boolean reversed;
   /** The plot area being configured ("main" = primary, "second" = secondary) */
   private PlotArea plotArea;
   /** The active axis being populated (one of categoryAxis or valueAxis) */
   private Axis currentAxis;
   /** Value axis (for "valAx") */
   private AutoScaleAxis valueAxis;
   /** Category or date axis (for "catAx"/"dateAx") */
   private CategoryAxis categoryAxis;
   /**
    * Built by MajorGridlinesReader; null means this axis had no major gridlines child.
    */
   private AxisLabel majorGridlines;
   /** True once a title child element has been seen */
   private boolean hasTitle;
   private double savedMinValue;
   /**
    * Scratch reference to the series record being tested in the binding loop of onEnd.
    */
   private ShapeRecord currentSeries;
   /**
    * Either "main" or "second", set by setSeriesNames; onElement dereferences it, so it must be
    * set before the element starts.
    */
   private String chartType;
   private String axisName;
   /** 1 = category/date axis, 2 = right value axis, 3 = left value axis */
   private int type;
   private boolean axisFlagPending = true;
   /**
    * Holds the series records and the offsets that decide whether a value axis goes on the left or
    * the right.
    */
   private PresentationResources chartData;
   private Chart sheetModel;
   /** Sub-handlers for specific axis attributes */
   private ScaleMaxReader maxHandler;
   private ScaleMinReader minHandler;
   private MajorTickPosReader majorTickHandler;
   private TickLabelPosReader tickLabelHandler;
   private MinorGridlinesReader minorGridHandler;
   private ChartTitleParser titleHandler;
   private AxisChildrenReader childrenHandler;
   private TickMarkSkipReader tickMarkSkipHandler;
   private TickLabelSkipReader tickLabelSkipHandler;
   private OrientationReader orientationHandler;
   private CrossPosReader crossPosHandler;
   private CrossesMaxReader crossesMaxHandler;
   private CrossesAtMaxReader crossesAtMaxHandler;
   private AxisIdReader axisIdHandler;
   private MajorGridlinesReader majorGridHandler;
   /**
    * Fills a gridline's line format from its shape properties child; built with the sheet given to
    * the constructor.
    */
   private ShapeParser2 shapeHandler;
   private BaseUnitReader baseUnitHandler;
   private NumFormatReader numFormatHandler;

   public ChartAxisReader(Chart sheetModel, PresentationResources chartData, Sheet sheet) {
      this.chartData = chartData;
      this.sheetModel = sheetModel;
      this.maxHandler = new ScaleMaxReader();
      this.minHandler = new ScaleMinReader();
      this.majorTickHandler = new MajorTickPosReader();
      this.tickLabelHandler = new TickLabelPosReader();
      this.minorGridHandler = new MinorGridlinesReader();
      this.titleHandler = new ChartTitleParser();
      this.childrenHandler = new AxisChildrenReader();
      this.tickMarkSkipHandler = new TickMarkSkipReader();
      this.tickLabelSkipHandler = new TickLabelSkipReader();
      this.orientationHandler = new OrientationReader();
      this.crossPosHandler = new CrossPosReader();
      this.crossesMaxHandler = new CrossesMaxReader();
      this.crossesAtMaxHandler = new CrossesAtMaxReader();
      this.axisIdHandler = new AxisIdReader();
      this.majorGridHandler = new MajorGridlinesReader();
      this.shapeHandler = new ShapeParser2(sheet);
      this.baseUnitHandler = new BaseUnitReader();
      this.numFormatHandler = new NumFormatReader();
   }

   /**
    * Converts a position keyword into its code, for example "out" gives 2. Any other string, null
    * included, finds no entry, and unboxing the missing Byte throws NullPointerException.
    */
   public static short toPositionCode(String value) {
      if (styleCodes == null) {
         styleCodes = new HashMap<>(5);
         styleCodes.put("none", (byte)0);
         styleCodes.put("in", (byte)1);
         styleCodes.put("out", (byte)2);
         styleCodes.put("cross", (byte)3);
      }

      return (Byte)styleCodes.get(value);
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // For a chartType other than "main" or "second", plotArea keeps the plot area of the
      // previous axis.
      if (this.chartType.equals("main")) {
         this.plotArea = this.sheetModel.getPrimaryPlot();
      } else if (this.chartType.equals("second")) {
         PlotArea secondaryPlot = this.sheetModel.getSecondaryPlot();
         PlotArea primaryPlot = this.sheetModel.getPrimaryPlot();
         // On the first axis of the second chart, a new plot area copies the primary's geometry.
         // Its tick step of 1 later makes onEnd give its left-side axes style 5.
         if (secondaryPlot == null) {
            PlotArea newPlot = new PlotArea();
            newPlot.setTickStep((short)1);
            newPlot.setX(primaryPlot.getX());
            newPlot.setY(primaryPlot.getY());
            newPlot.setWidth(primaryPlot.getWidth());
            newPlot.setHeight(primaryPlot.getHeight());
            this.sheetModel.setSecondaryPlot(newPlot);
            this.plotArea = newPlot;
         } else {
            this.plotArea = secondaryPlot;
         }
      }

      // type, categoryAxis and valueAxis are not reset here, so they keep the previous axis's
      // values until an axis id child calls updateAxisType.
      this.reversed = false;
      this.hasTitle = false;
      this.tickOptions = new LineStyle();
      // Labels next to the axis unless its tickLblPos says otherwise (openpyxl writes none).
      this.tickOptions.setJoinIndex((short)3);
      this.minorGridlines = null;
      this.majorGridlines = null;
      // Stays -1 unless an axis id child is read; the series loop in onEnd compares records
      // against it.
      this.axisId = -1;
   }

   /**
    * Must run before onElement, which reads chartType; updateAxisType reads axisName.
    */
   public final void setSeriesNames(String chartType, String axisName) {
      this.chartType = chartType;
      this.axisName = axisName;
   }

   /**
    * Called by AxisIdReader once axisId is known. "catAx" and "dateAx" give type 1 with a new
    * category axis. "valAx" gives type 3 (created with 0) when chartData contains the id as an
    * offset, and type 2 (created with 1) otherwise. Any other name leaves type and both axis
    * objects unchanged.
    */
   public final void updateAxisType() {
      if (!this.axisName.equals("catAx") && !this.axisName.equals("dateAx")) {
         if (this.axisName.equals("valAx") && !this.chartData.containsOffset(this.axisId)) {
            this.type = 2;
            this.valueAxis = new AutoScaleAxis(this.plotArea, (short)1);
         } else if (this.axisName.equals("valAx") && this.chartData.containsOffset(this.axisId)) {
            this.type = 3;
            this.valueAxis = new AutoScaleAxis(this.plotArea, (short)0);
         }
      } else {
         this.type = 1;
         this.categoryAxis = new CategoryAxis(this.plotArea, (short)0);
      }

      // The category axis was just created above for "dateAx", so it is non-null here.
      if (this.axisName.equals("dateAx")) {
         this.categoryAxis.setDateAxis(true);
      }

   }

   @Override
   public final void onEnd(int id) {
      // Type 1 uses the category axis; every other type uses the value axis.
      if (this.type == 1) {
         this.currentAxis = this.categoryAxis;
      } else {
         if (this.type != 3 && !this.axisFlagPending) {
            this.valueAxis.originAtZero = false;
            this.valueAxis.origin = this.savedMinValue;
            this.axisFlagPending = true;
         }

         this.currentAxis = this.valueAxis;
      }

      // A title child with empty text still produces a title, filled with a fixed default string.
      if (this.hasTitle) {
         String title = this.titleHandler.getTitle();
         if (title.equals("")) {
            title = "坐标轴标题";
         }

         this.currentAxis.setTitle(title);
         PointStyle titleStyle = new PointStyle();
         titleStyle.linked = true;
         // The title style group index is 255 for the right value axis and 0 for left and category
         // axes.
         if (this.type == 2) {
            titleStyle.groupIndex = 255;
         } else {
            titleStyle.groupIndex = 0;
         }

         this.currentAxis.setTrendLine(titleStyle);
      }

      if (this.majorGridlines != null) {
         this.currentAxis.setMajorLabel(this.majorGridlines);
      }

      if (this.minorGridlines != null) {
         this.currentAxis.setMinorLabel(this.minorGridlines);
      }

      // Tick options are always applied; with no tick children they hold the defaults set in
      // onElement.
      this.currentAxis.setDataLabels(this.tickOptions);
      AxisLabel label = new AxisLabel();
      ValueRecord format = new ValueRecord();
      // The title label carries orientation: height 5 when reversed and 0 otherwise.
      if (this.reversed) {
         format.setHeight((short)5);
      } else {
         format.setHeight((short)0);
      }

      label.setContent(format);
      this.currentAxis.setTitleLabel(label);
      // Type 2 goes to the right side and types 1 and 3 to the left; any other type attaches
      // nothing.
      if (this.type == 2) {
         this.plotArea.setRightAxis(this.currentAxis);
      } else if (this.type == 1 || this.type == 3) {
         this.plotArea.setLeftAxis(this.currentAxis);
         // A plot area with tick step 1, such as a secondary one created in onElement, sets style
         // 5 on the existing title-label format of its left-side axis.
         if (this.plotArea.getTickStep() == 1) {
            label = this.currentAxis.getTitleLabel();
            format = label.getContent();
            format.setStyle((short)5);
            label.setContent(format);
            this.currentAxis.setTitleLabel(label);
         }
      }

      // Binds each series record that is not yet visible and whose offset or flags equals this
      // axis id. Marking it visible stops a later axis with the same id from adding it again. On
      // the second chart each bound series is given type 1.
      for(int i = 0; i < this.chartData.shapeRecordCount(); ++i) {
         this.currentSeries = this.chartData.getShapeRecord(i);
         if (!this.currentSeries.visible && (this.currentSeries.offset == this.axisId || this.currentSeries.flags == this.axisId)) {
            Section series = this.sheetModel.getOrCreateSeries(this.currentSeries.index);
            if (this.chartType.equals("second")) {
               series.setType((short)1);
            }

            this.plotArea.addSeries(series);
            this.currentSeries.visible = true;
         }
      }

      // Swap the reversal flags of the left and right axes.
      Axis leftAxis = this.plotArea.getLeftAxis();
      Axis rightAxis = this.plotArea.getRightAxis();
      // This runs at the end of every axis once both sides are set, so each such end exchanges the
      // flags again. Left true and right false become left false and right true, and a second pass
      // restores them.
      if (leftAxis != null && rightAxis != null) {
         // Value axes keep the flag in reversed and category axes behind isInvertAxis and
         // setInvertAxis, so each pairing of kinds needs its own branch.
         if (leftAxis instanceof AutoScaleAxis) {
            // The left flag is saved before it is overwritten, so the right side can receive it.
            boolean leftReversed = ((AutoScaleAxis)leftAxis).reversed;
            if (rightAxis instanceof AutoScaleAxis) {
               ((AutoScaleAxis)leftAxis).reversed = ((AutoScaleAxis)rightAxis).reversed;
               ((AutoScaleAxis)rightAxis).reversed = leftReversed;
            } else if (rightAxis instanceof CategoryAxis) {
               ((AutoScaleAxis)leftAxis).reversed = ((CategoryAxis)rightAxis).isInvertAxis();
               ((CategoryAxis)rightAxis).setInvertAxis(leftReversed);
            }
         } else if (leftAxis instanceof CategoryAxis) {
            boolean leftInverted = ((CategoryAxis)leftAxis).isInvertAxis();
            if (rightAxis instanceof AutoScaleAxis) {
               ((CategoryAxis)leftAxis).setInvertAxis(((AutoScaleAxis)rightAxis).reversed);
               ((AutoScaleAxis)rightAxis).reversed = leftInverted;
            } else if (rightAxis instanceof CategoryAxis) {
               ((CategoryAxis)leftAxis).setInvertAxis(((CategoryAxis)rightAxis).isInvertAxis());
               ((CategoryAxis)rightAxis).setInvertAxis(leftInverted);
            }
         }
      }

   }

   @Override
   public final ElementListener onChild(int id) {
      // Maps each known child element id to its reader; unknown ids return null.
      NoOpElementHandler handler;
      switch(id) {
      case 20530:
         handler = this.numFormatHandler;
         break;
      case 20539:
         handler = this.orientationHandler;
         break;
      case 20584:
         handler = this.axisIdHandler;
         break;
      case 20616:
         // Container child whose own reader routes the two skip children.
         handler = this.childrenHandler;
         break;
      case 20618:
         handler = this.minorGridHandler;
         break;
      case 20619:
         handler = this.majorGridHandler;
         break;
      case 20620:
         // hasTitle is set when the title child starts, so onEnd adds a title even if the title
         // text is empty.
         this.hasTitle = true;
         this.titleHandler.useAxesType();
         handler = this.titleHandler;
         break;
      case 20621:
         handler = this.majorTickHandler;
         break;
      case 20622:
         handler = this.tickLabelHandler;
         break;
      case 20623:
         handler = this.crossPosHandler;
         break;
      case 20625:
         handler = this.crossesAtMaxHandler;
         break;
      case 20626:
         handler = this.crossesMaxHandler;
         break;
      case 20633:
         handler = this.baseUnitHandler;
         break;
      case 20634:
         handler = this.maxHandler;
         break;
      case 20636:
         handler = this.minHandler;
         break;
      default:
         handler = null;
      }

      return handler;
   }

   /**
    * Each element starts with hasShapeProps false. A shape properties child gets a fresh format
    * that shapeHandler fills. onEnd wraps that format, or a blank one, in a new AxisLabel stored
    * in majorGridlines.
    */
   final class MajorGridlinesReader extends NoOpElementHandler {
      boolean hasShapeProps;

      @Override
      public final void onElement(int id, XmlNode node) {
         this.hasShapeProps = false;
      }

      @Override
      public final void onEnd(int id) {
         majorGridlines = new AxisLabel();
         // Without shape properties a blank record replaces gridlineFormat, so a format left by
         // the other gridline reader or an earlier axis is not reused.
         if (!this.hasShapeProps) {
            gridlineFormat = new ValueRecord();
         }

         majorGridlines.setContent(gridlineFormat);
      }

      @Override
      public final ElementListener onChild(int id) {
         ShapeParser2 handler;
         switch(id) {
         case 20514:
            this.hasShapeProps = true;
            // A new record is made before shapeHandler fills it, because gridlineFormat is shared
            // with the minor reader.
            gridlineFormat = new ValueRecord();
            shapeHandler.setLineContext(gridlineFormat, chartData);
            handler = shapeHandler;
            break;
         default:
            handler = null;
         }

         return handler;
      }
   }

   /**
    * Follows the same steps as MajorGridlinesReader but stores into minorGridlines.
    */
   final class MinorGridlinesReader extends NoOpElementHandler {
      boolean hasShapeProps;

      @Override
      public final void onElement(int id, XmlNode node) {
         this.hasShapeProps = false;
      }

      @Override
      public final void onEnd(int id) {
         minorGridlines = new AxisLabel();
         if (!this.hasShapeProps) {
            gridlineFormat = new ValueRecord();
         }

         minorGridlines.setContent(gridlineFormat);
      }

      @Override
      public final ElementListener onChild(int id) {
         ShapeParser2 handler;
         switch(id) {
         case 20514:
            this.hasShapeProps = true;
            gridlineFormat = new ValueRecord();
            shapeHandler.setLineContext(gridlineFormat, chartData);
            handler = shapeHandler;
            break;
         default:
            handler = null;
         }

         return handler;
      }
   }

   /**
    * For category axes (any type other than 2 or 3) it clears the label-auto flag and sets label
    * skip to the value cut to a short, so 2.7 gives 2. For value axes it clears autoHalfStep and
    * keeps the full double in halfStep. A missing value child changes nothing.
    */
   final class ScaleMinReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null) {
            double value = valueNode.toDouble();
            // The type test relies on the axis id child having come earlier in this axis;
            // otherwise type and the axis objects still belong to the previous axis.
            if (type != 2 && type != 3) {
               categoryAxis.setLabelAuto(false);
               categoryAxis.setLabelSkip((short)value);
            } else {
               valueAxis.autoHalfStep = false;
               valueAxis.halfStep = value;
            }

         }
      }
   }

   /**
    * For category axes it turns off max auto and sets the major count to the value cut to a short.
    * For value axes it clears autoStep and stores majorStep unchanged.
    */
   final class ScaleMaxReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null) {
            double value = valueNode.toDouble();
            if (type != 2 && type != 3) {
               categoryAxis.setMaxAuto(false);
               categoryAxis.setMajorCount((short)value);
            } else {
               valueAxis.autoStep = false;
               valueAxis.majorStep = value;
            }

         }
      }
   }

   /**
    * The tick-label position code goes into the cap index, for example "none" gives 0. It affects
    * only this axis, since onElement recreates tickOptions.
    */
   final class TickLabelPosReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null) {
            short code = ChartAxisReader.toPositionCode(valueNode.toString());
            tickOptions.setCapIndex(code);
         }
      }
   }

   /**
    * Same keyword lookup for the major tick position, stored in the dash index.
    */
   final class MajorTickPosReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null) {
            short code = ChartAxisReader.toPositionCode(valueNode.toString());
            tickOptions.setDashIndex(code);
         }
      }
   }

   final class TickLabelSkipReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null) {
            // Category values are cut to a short, so 3.9 gives 3; value axes keep the full double.
            double value = valueNode.toDouble();
            if (type != 2 && type != 3) {
               categoryAxis.setMajorUnitAuto(false);
               categoryAxis.setMinValue((short)value);
            } else {
               valueAxis.autoMin = false;
               valueAxis.minValue = value;
            }

         }
      }
   }

   /**
    * For category axes it clears min auto and stores the value, cut to a short, as max value. For
    * value axes it clears autoMax and sets maxValue.
    */
   final class TickMarkSkipReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null) {
            double value = valueNode.toDouble();
            if (type != 2 && type != 3) {
               categoryAxis.setMinAuto(false);
               categoryAxis.setMaxValue((short)value);
            } else {
               valueAxis.autoMax = false;
               valueAxis.maxValue = value;
            }

         }
      }
   }

   /**
    * Holds no state of its own; routes the two skip children and returns null for all others.
    */
   final class AxisChildrenReader extends NoOpElementHandler {
      @Override
      public final ElementListener onChild(int id) {
         NoOpElementHandler handler;
         switch(id) {
         case 20614:
            handler = ChartAxisReader.this.tickMarkSkipHandler;
            break;
         case 20615:
            handler = ChartAxisReader.this.tickLabelSkipHandler;
            break;
         default:
            handler = null;
         }

         return handler;
      }
   }

   /**
    * Only an integer value of exactly 1 marks the axis reversed; other values keep the false set
    * in onElement.
    */
   final class OrientationReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null && valueNode.toInt() == 1) {
            reversed = true;
         }

      }
   }

   /**
    * Maps the cross position to a join index: "high" 2, "low" 1, "none" 0 and "nextTo" 3. Any
    * other string keeps the default 3 set in onElement.
    */
   final class CrossPosReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null) {
            String value = valueNode.toString();
            if (value.equals("high")) {
               tickOptions.setJoinIndex((short)2);
            } else if (value.equals("none")) {
               tickOptions.setJoinIndex((short)0);
            } else if (value.equals("low")) {
               tickOptions.setJoinIndex((short)1);
            } else if (value.equals("nextTo")) {
               tickOptions.setJoinIndex((short)3);
            }
         }
      }
   }

   /**
    * A "max" value inverts a category axis or reverses a value axis; other values leave the axis
    * unchanged. The flag then takes part in the left and right swap at the end of onEnd.
    */
   final class CrossesAtMaxReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null && valueNode.toString().equals("max")) {
            if (type != 2 && type != 3) {
               categoryAxis.setInvertAxis(true);
            } else {
               valueAxis.reversed = true;
            }
         }
      }
   }

   /**
    * Handles its own child id exactly as CrossesAtMaxReader does.
    */
   final class CrossesMaxReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null && valueNode.toString().equals("max")) {
            if (type != 2 && type != 3) {
               categoryAxis.setInvertAxis(true);
            } else {
               valueAxis.reversed = true;
            }
         }
      }
   }

   /**
    * axisId is set before updateAxisType runs, because that method tests it against chartData's
    * offsets to choose between left and right.
    */
   final class AxisIdReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null) {
            axisId = valueNode.toInt();
            updateAxisType();
         }
      }
   }

   /**
    * Writes the period type to categoryAxis whatever the axis type: days 0, months 1, years 2.
    * Other units leave it unchanged.
    */
   final class BaseUnitReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode valueNode = node.getChild(20481);
         if (valueNode != null) {
            String value = valueNode.toString();
            if (value.equals("days")) {
               categoryAxis.setPeriodType((short)0);
            } else if (value.equals("months")) {
               categoryAxis.setPeriodType((short)1);
            } else if (value.equals("years")) {
               categoryAxis.setPeriodType((short)2);
            }
         }
      }
   }

   /**
    * Stores the format code text in the categoryName of whichever axis the current type selects.
    */
   final class NumFormatReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode formatNode = node.getChild(20486);
         if (formatNode != null) {
            String format = formatNode.toString();
            if (type != 2 && type != 3) {
               categoryAxis.categoryName = format;
            } else {
               valueAxis.categoryName = format;
            }

         }
      }
   }
}
