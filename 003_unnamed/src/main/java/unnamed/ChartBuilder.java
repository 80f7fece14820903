/*
 * Sets default plot geometry and a legend on a Chart when its element opens, binds the plot to a
 * nested PlotAreaParser for child 20510, and stores the plot back on the chart when the element
 * ends.
 */
package unnamed;

public final class ChartBuilder extends NoOpElementHandler {
   private PlotArea chart;
   private Chart host;
   private PlotAreaParser plotAreaParser;

   public ChartBuilder(Chart chart) {
      this.host = chart;
      this.plotAreaParser = new PlotAreaParser();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // Kept in a field so onChild can bind this plot to the nested parser and onEnd can store it
      // back.
      this.chart = this.host.getPrimaryPlot();
      PlotArea plot = this.host.getPrimaryPlot();
      // With PlotAreaParser's scale of 4000, these defaults equal the fractions 0.15, 0.1 and 0.7.
      plot.setX(600);
      plot.setY(400);
      plot.setWidth(2800);
      plot.setHeight(2800);
      this.chart.setTickStep((short)0);
      CellRef2 legend = new CellRef2();
      LabelStyle style = new LabelStyle();
      style.setBold(true);
      style.setForegroundIndex((short)78);
      legend.setBorder(style);
      ValueRecord link = new ValueRecord();
      link.setVisible(true);
      legend.setLink(link);
      this.host.setLegend(legend);
   }

   @Override
   public final void onEnd(int id) {
      this.host.setPrimaryPlot(this.chart);
   }

   @Override
   public final ElementListener onChild(int id) {
      Object child;
      switch(id) {
      case 20510:
         this.plotAreaParser.bindChart(this.chart);
         child = this.plotAreaParser;
         break;
      default:
         child = null;
      }

      return (ElementListener)child;
   }
}
