/*
 * Reads a plot area's position and size from four child elements into the PlotArea bound by
 * bindChart, scaling each fraction by 4000. bindChart must be called before the children arrive,
 * because the handlers write through the shared chart field. Each dimension has its own handler,
 * chosen by child id.
 */
package unnamed;

final class PlotAreaParser extends NoOpElementHandler {
   private PlotArea chart;
   private PlotAreaParser.XHandler xHandler;
   private PlotAreaParser.YHandler yHandler;
   private PlotAreaParser.WidthHandler widthHandler;
   private PlotAreaParser.HeightHandler heightHandler;

   @Override
   public final void onElement(int id, XmlNode node) {
      this.xHandler = new PlotAreaParser.XHandler();
      this.yHandler = new PlotAreaParser.YHandler();
      this.widthHandler = new PlotAreaParser.WidthHandler();
      this.heightHandler = new PlotAreaParser.HeightHandler();
   }

   /**
    * Only sets the target; the caller binds before each use, and onElement does not change it.
    */
   public final void bindChart(PlotArea chart) {
      this.chart = chart;
   }

   @Override
   public final ElementListener onChild(int id) {
      Object child;
      switch(id) {
      case 20506:
         child = this.xHandler;
         break;
      case 20507:
         child = this.yHandler;
         break;
      case 20508:
         child = this.widthHandler;
         break;
      case 20509:
         child = this.heightHandler;
         break;
      default:
         child = null;
      }

      return (ElementListener)child;
   }

   final class XHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            // The cast truncates toward zero, so 0.25 gives 1000 and 0.3333 gives 1333; a child
            // with no value leaves x as it was.
            int x = (int)(value.toDouble() * 4000.0D);
            PlotAreaParser.this.chart.setX(x);
         }

      }
   }

   final class YHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            int y = (int)(value.toDouble() * 4000.0D);
            PlotAreaParser.this.chart.setY(y);
         }

      }
   }

   final class WidthHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            // Uses the same scale as the position, so a width of 0.7 becomes 2800.
            int width = (int)(value.toDouble() * 4000.0D);
            PlotAreaParser.this.chart.setWidth(width);
         }

      }
   }

   final class HeightHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(20481);
         if(value != null) {
            // A height of 1.0 becomes 4000, the full scale.
            int height = (int)(value.toDouble() * 4000.0D);
            PlotAreaParser.this.chart.setHeight(height);
         }

      }
   }
}
