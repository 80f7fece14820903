/*
 * Collects one chart group's grouping flags, its series and up to two references while its element
 * is open. When the element ends, it hands a SeriesEntry to the chart under the index given to
 * init and adds a ShapeRecord to the shared resources. The sink's isCompressed flag stays true
 * from onElement until onEnd. Child ids route to a new label handler, the grouping handler, the
 * shared nested ChartSeries or the reference handler. init must run before the element so that the
 * index is set.
 */
package unnamed;

/**
 * Reads a lineChart or line3DChart element of a chart part, or with area set an areaChart or
 * area3DChart one: its grouping into the flags (SeriesFlags for an area chart, as
 * ChartWriter.writeAreaChart writes them back), its series and axis ids.
 */
public final class GroupingParser implements ElementListener {
   private SeriesEntry seriesData;
   private FlagsRecord seriesProps;
   private int firstRef;
   private int secondRef;
   private short index;
   private Chart host;
   private GroupingParser.GroupRefHandler refHandler;
   private ChartSeries nestedParser;
   private PresentationResources sink;
   private GroupingParser.GroupingTypeHandler groupingHandler;
   /**
    * Fixed by the constructor; when it is set, onEnd stores the SeriesFlags from areaFlags in
    * place of the FlagsRecord.
    */
   private boolean area;

   public GroupingParser(Chart chart, Sheet sheet, PresentationResources sink) {
      this.host = chart;
      this.sink = sink;
      this.nestedParser = new ChartSeries(chart, sheet, sink);
      this.refHandler = new GroupingParser.GroupRefHandler();
   }

   public GroupingParser(Chart chart, Sheet sheet, PresentationResources sink, boolean area) {
      this(chart, sheet, sink);
      this.area = area;
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // Handlers and records are new for each element, so flags and references from one group
      // never carry into the next; firstRef and secondRef at -1 mean not yet seen.
      this.groupingHandler = new GroupingParser.GroupingTypeHandler();
      this.seriesData = new SeriesEntry();
      this.seriesProps = new FlagsRecord();
      this.firstRef = -1;
      this.secondRef = -1;
      this.sink.isCompressed = true;
   }

   public final void init(int index) {
      this.index = (short)index;
   }

   @Override
   public final void onText(String text) {
   }

   @Override
   public final void onEnd(int id) {
      this.seriesData.setElement(this.area ? this.areaFlags() : this.seriesProps);
      this.host.setSeriesOptions(this.index, this.seriesData);
      this.sink.addShapeRecord(new ShapeRecord(this.index, this.firstRef, this.secondRef));
      this.sink.isCompressed = false;
   }

   /** An area chart's flags: stacked is showLine, percentStacked showLine and smooth. */
   private SeriesFlags areaFlags() {
      SeriesFlags flags = new SeriesFlags();
      flags.showLine = this.seriesProps.isFixed();
      flags.smooth = this.seriesProps.isRounded();
      return flags;
   }

   @Override
   public final ElementListener onChild(int id) {
      ElementListener child;
      switch(id) {
      case 20569:
         child = new SeriesLabelHandler(this.seriesData);
         break;
      case 20578:
         child = this.groupingHandler;
         break;
      case 20580:
         // The nested parser is shared across groups, so it gets this group's index each time it
         // is entered.
         this.nestedParser.init(this.index);
         child = this.nestedParser;
         break;
      case 20584:
         child = this.refHandler;
         break;
      default:
         child = null;
      }

      return child;
   }

   final class GroupingTypeHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            String grouping = value.toString();
            // For example, percentStacked sets both fixed and rounded; any other grouping value,
            // or no grouping child at all, leaves both false.
            if(grouping.equals("stacked")) {
               GroupingParser.this.seriesProps.setFixed(true);
            } else if(grouping.equals("percentStacked")) {
               GroupingParser.this.seriesProps.setFixed(true);
               GroupingParser.this.seriesProps.setRounded(true);
            }
         }

      }
   }

   final class GroupRefHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            int ref = value.toInt();
            // The first two values fill firstRef and then secondRef; a third or later value is
            // ignored, and a slot never filled reaches the ShapeRecord as -1.
            if(GroupingParser.this.firstRef == -1) {
               GroupingParser.this.firstRef = ref;
            } else if(GroupingParser.this.secondRef == -1) {
               GroupingParser.this.secondRef = ref;
            }
         }

      }
   }
}
