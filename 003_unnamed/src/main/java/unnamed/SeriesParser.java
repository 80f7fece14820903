/*
 * Gathers one chart group into an AxisLineRecord whose two offsets come from children 20591 and
 * 20592, and collects up to two references. On end it stores a SeriesEntry under the index from
 * init and adds a ShapeRecord to the shared resources. Labels go to a new handler for each child,
 * and series go to the shared ChartSeries, entered with auto markers and this group's index.
 */
package unnamed;

final class SeriesParser extends NoOpElementHandler {
   private SeriesEntry seriesData;
   private AxisLineRecord seriesProps;
   private int firstRef;
   private int secondRef;
   private short index;
   private Chart host;
   private SeriesRefHandler refHandler;
   private ChartSeries nestedParser;
   private PresentationResources sink;
   private PrimaryOrderHandler primaryOrderHandler;
   private SecondaryOrderHandler secondaryOrderHandler;

   public SeriesParser(Chart chart, Sheet sheet, PresentationResources sink) {
      this.host = chart;
      this.sink = sink;
      this.primaryOrderHandler = new PrimaryOrderHandler();
      this.secondaryOrderHandler = new SecondaryOrderHandler();
      this.refHandler = new SeriesRefHandler();
      // The reference handler reaches this parser through this field rather than its enclosing
      // instance, so the field must be set before any 20584 child is dispatched.
      this.refHandler.owner = this;
      this.nestedParser = new ChartSeries(chart, sheet, sink);
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // New for each element, so offsets and references never carry over; -1 marks an empty
      // reference slot.
      this.seriesProps = new AxisLineRecord();
      this.seriesData = new SeriesEntry();
      this.firstRef = -1;
      this.secondRef = -1;
   }

   public final void init(int index) {
      this.index = (short)index;
   }

   @Override
   public final void onEnd(int id) {
      // The record is attached at end, so every offset child has already been applied.
      this.seriesData.setElement(this.seriesProps);
      this.host.setSeriesOptions(this.index, this.seriesData);
      this.sink.addShapeRecord(new ShapeRecord(this.index, this.firstRef, this.secondRef));
   }

   @Override
   public final ElementListener onChild(int id) {
      ElementListener child;
      switch(id) {
      case 20569:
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
         child = this.primaryOrderHandler;
         break;
      case 20592:
         child = this.secondaryOrderHandler;
         break;
      default:
         child = null;
      }

      return child;
   }

   final class SecondaryOrderHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            // The x and y offsets are filled independently; a missing value leaves that offset as
            // the new record holds it.
            SeriesParser.this.seriesProps.setOffsetY(value.toShort());
         }

      }
   }

   final class PrimaryOrderHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            SeriesParser.this.seriesProps.setOffsetX(value.toShort());
         }

      }
   }

   final class SeriesRefHandler extends NoOpElementHandler {
      SeriesParser owner;

      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            int ref = value.toInt();
            // The first value fills firstRef and the second fills secondRef; any later value is
            // dropped.
            if(this.owner.firstRef == -1) {
               this.owner.firstRef = ref;
            } else if(this.owner.secondRef == -1) {
               this.owner.secondRef = ref;
            }
         }

      }
   }
}
