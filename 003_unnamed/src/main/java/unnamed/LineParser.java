/*
 * Gathers one chart group while its element is open: a series entry with its labels, an
 * AxisLineRecord whose offsetX comes from child 20591, and up to two references. On end it stores
 * the entry with the chart under the index from init and adds a ShapeRecord to the shared
 * resources. Child 20580 hands on the shared ChartSeries with auto markers enabled and this
 * group's index.
 */
package unnamed;

public final class LineParser implements ElementListener {
   private SeriesEntry seriesData;
   private AxisLineRecord seriesProps;
   private int firstRef;
   private int secondRef;
   private short index;
   private Chart host;
   private LineParser.LineRefHandler refHandler;
   private ChartSeries nestedParser;
   private PresentationResources sink;
   private LineParser.LineOrderHandler orderHandler;

   public LineParser(Chart chart, Sheet sheet, PresentationResources sink) {
      this.host = chart;
      this.sink = sink;
      this.nestedParser = new ChartSeries(chart, sheet, sink);
      // Replaced for each element, so every element hands its own SeriesEntry to the host and
      // label children write into it.
      this.seriesData = new SeriesEntry();
      this.orderHandler = new LineParser.LineOrderHandler();
      this.refHandler = new LineParser.LineRefHandler();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // The series entry, the props and the references are reset for each element.
      this.seriesData = new SeriesEntry();
      // Without this reset, a previous group's offsetX and references would leak into the next; -1
      // marks a reference slot not yet filled.
      this.seriesProps = new AxisLineRecord();
      this.firstRef = -1;
      this.secondRef = -1;
   }

   public final void init(int index) {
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
   }

   @Override
   public final ElementListener onChild(int id) {
      ElementListener child;
      switch(id) {
      case 20569:
         // A new label handler for each child, each writing into the current element's entry.
         child = new SeriesLabelHandler(this.seriesData);
         break;
      case 20580:
         this.nestedParser.enableAutoMarkers();
         this.nestedParser.init(this.index);
         child = this.nestedParser;
         break;
      case 20584:
         child = this.refHandler;
         break;
      case 20591:
         child = this.orderHandler;
         break;
      default:
         child = null;
      }

      return child;
   }

   final class LineRefHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            int ref = value.toInt();
            // Only the first two values are kept, in order; later ones are dropped and an unfilled
            // slot stays -1.
            if(LineParser.this.firstRef == -1) {
               LineParser.this.firstRef = ref;
            } else if(LineParser.this.secondRef == -1) {
               LineParser.this.secondRef = ref;
            }
         }

      }
   }

   final class LineOrderHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         // With no value child, offsetX keeps whatever the new AxisLineRecord holds.
         if(value != null) {
            LineParser.this.seriesProps.setOffsetX(value.toShort());
         }

      }
   }
}
