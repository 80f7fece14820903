package unnamed;

/**
 * Reads an areaChart or area3DChart element of a chart part: its grouping into the area flags
 * (SeriesFlags, as ChartWriter.writeAreaChart writes them back), its series and axis ids.
 */
public final class ChartGroupParser implements ElementListener {
   private SeriesEntry seriesData;
   private SeriesFlags seriesProps;
   private int firstRef;
   private int secondRef;
   private short index;
   private Chart host;
   private ChartGroupParser.GroupRefHandler refHandler;
   private ChartSeries nestedParser;
   private PresentationResources sink;
   private ChartGroupParser.GroupingTypeHandler groupingHandler;

   public ChartGroupParser(Chart chart, Sheet sheet, PresentationResources sink) {
      this.host = chart;
      this.sink = sink;
      this.nestedParser = new ChartSeries(chart, sheet, sink);
      this.refHandler = new ChartGroupParser.GroupRefHandler();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // A fresh grouping handler and flags for each element, so a grouping value never leaks into
      // the next group.
      this.groupingHandler = new ChartGroupParser.GroupingTypeHandler();
      this.seriesData = new SeriesEntry();
      this.seriesProps = new SeriesFlags();
      this.firstRef = -1;
      this.secondRef = -1;
      // The sink stays compressed from here until onEnd of this same element.
      this.sink.isCompressed = true;
   }

   public final void init(int index) {
      // The index is cast to short, so it must fit in 16 bits.
      this.index = (short)index;
   }

   @Override
   public final void onText(String text) {
   }

   @Override
   public final void onEnd(int id) {
      this.seriesData.setElement(this.seriesProps);
      this.host.setSeriesOptions(this.index, this.seriesData);
      this.sink.addShapeRecord(new ShapeRecord(this.index, this.firstRef, this.secondRef));
      this.sink.isCompressed = false;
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
            // "stacked" sets showLine, and "percentStacked" sets showLine and smooth. Any other
            // value ("standard") leaves both false.
            if(grouping.equals("stacked")) {
               ChartGroupParser.this.seriesProps.showLine = true;
            } else if(grouping.equals("percentStacked")) {
               ChartGroupParser.this.seriesProps.showLine = true;
               ChartGroupParser.this.seriesProps.smooth = true;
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
            // Only the first two references are kept. Unfilled slots reach the ShapeRecord as -1.
            if(ChartGroupParser.this.firstRef == -1) {
               ChartGroupParser.this.firstRef = ref;
            } else if(ChartGroupParser.this.secondRef == -1) {
               ChartGroupParser.this.secondRef = ref;
            }
         }

      }
   }
}
