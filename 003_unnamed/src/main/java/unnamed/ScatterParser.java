/*
 * Gathers one chart group into a DataPointStyle while its element is open. On end it stores a
 * SeriesEntry with that style and a fixed fill under the index from init, and adds a ShapeRecord
 * with up to two references. Most children go to reused handlers, each writing a single field of
 * the style. Children 20594 and 20595 are handled through visit, with this parser passed to
 * TreeBuilder as its IndexedVisitor. The shared ChartSeries is entered with auto marker offsets
 * and this group's index.
 */
package unnamed;

public final class ScatterParser extends NoOpElementHandler implements IndexedVisitor {
   private SeriesEntry seriesData;
   private DataPointStyle series;
   private int firstRef;
   private int secondRef;
   private short index;
   private Chart host;
   private ScatterParser.ScatterRefHandler refHandler;
   private ChartSeries nestedParser;
   private PresentationResources sink;
   private ScatterParser.ChartTypeHandler chartTypeHandler;
   private ScatterParser.PrimaryIndexHandler primaryIndexHandler;
   private ScatterParser.SecondaryIndexHandler secondaryIndexHandler;

   public ScatterParser(Chart chart, Sheet sheet, PresentationResources sink) {
      this.host = chart;
      this.sink = sink;
      this.nestedParser = new ChartSeries(chart, sheet, sink);
      this.secondaryIndexHandler = new ScatterParser.SecondaryIndexHandler();
      this.chartTypeHandler = new ScatterParser.ChartTypeHandler();
      this.primaryIndexHandler = new ScatterParser.PrimaryIndexHandler();
      this.refHandler = new ScatterParser.ScatterRefHandler();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // dataFormat starts at 1 and drops to 0 only when a 20594 child is visited.
      this.series = new DataPointStyle();
      this.series.dataFormat = (short)1;
      this.seriesData = new SeriesEntry();
      this.firstRef = -1;
      this.secondRef = -1;
   }

   @Override
   public final void visit(int id, XmlNode node) {
      if(id == 20594) {
         // Type strings map to startRow: pos and any unknown value give 0, val gives 1, percent
         // gives 2 and cust gives 3.
         String type = node.getChild(20481).toString();
         if(!type.equals("pos")) {
            if(type.equals("val")) {
               this.series.startRow = (byte)1;
            } else if(type.equals("percent")) {
               this.series.startRow = (byte)2;
            } else if(type.equals("cust")) {
               this.series.startRow = (byte)3;
            } else {
               this.series.startRow = (byte)0;
            }
         } else {
            this.series.startRow = (byte)0;
         }

         this.series.dataFormat = (short)0;
      } else if(id == 20595) {
         // Child 20595 sets only endRow and leaves dataFormat as it was.
         this.series.endRow = node.getChild(20481).toShort();
      }

   }

   public final void init(int index) {
      this.index = (short)index;
   }

   @Override
   public final void onEnd(int id) {
      this.seriesData.setElement(this.series);
      // Every group gets a fill with id 2 and a new ValueRecord, whatever its children held.
      LinkSpec fill = new LinkSpec();
      fill.id = 2;
      fill.link = new ValueRecord();
      this.seriesData.fillStyle = fill;
      this.host.setSeriesOptions(this.index, this.seriesData);
      this.sink.addShapeRecord(new ShapeRecord(this.index, this.firstRef, this.secondRef));
   }

   @Override
   public final ElementListener onChild(int id) {
      ElementListener child;
      switch(id) {
      case 20565:
         child = this.secondaryIndexHandler;
         break;
      case 20569:
         child = new SeriesLabelHandler(this.seriesData);
         break;
      case 20580:
         // The line and series parsers call enableAutoMarkers here instead.
         this.nestedParser.enableAutoMarkersOffset();
         this.nestedParser.init(this.index);
         child = this.nestedParser;
         break;
      case 20584:
         child = this.refHandler;
         break;
      case 20593:
         child = this.chartTypeHandler;
         break;
      case 20594:
      case 20595:
         // A new builder is created for each such child, with this parser as its IndexedVisitor.
         child = TreeBuilder.create((IndexedVisitor)this);
         break;
      case 20597:
         child = this.primaryIndexHandler;
         break;
      default:
         child = null;
      }

      return child;
   }

   final class ChartTypeHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            String type = value.toString();
            // bar gives dataType 2 and any other value gives 1; with no value, the field keeps
            // what the new DataPointStyle holds.
            if(type.equals("bar")) {
               ScatterParser.this.series.dataType = (short)2;
            } else {
               ScatterParser.this.series.dataType = (short)1;
            }
         }

      }
   }

   final class SecondaryIndexHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            // Child 20565 fills stepSize and child 20597 fills endColumn, each only when a value
            // is present.
            ScatterParser.this.series.stepSize = value.toShort();
         }

      }
   }

   final class PrimaryIndexHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            ScatterParser.this.series.endColumn = value.toShort();
         }

      }
   }

   final class ScatterRefHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            int ref = value.toInt();
            // Keeps the first two values in order; later ones are ignored and an unfilled slot
            // stays -1.
            if(ScatterParser.this.firstRef == -1) {
               ScatterParser.this.firstRef = ref;
            } else if(ScatterParser.this.secondRef == -1) {
               ScatterParser.this.secondRef = ref;
            }
         }

      }
   }
}
