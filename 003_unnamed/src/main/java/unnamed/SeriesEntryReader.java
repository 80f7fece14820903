package unnamed;

/**
 * Builds a new {@link FilterColumn} from its child elements and adds it to the
 * parent {@link FilterCriteria} when the element ends.
 */
public final class SeriesEntryReader extends NoOpElementHandler {
   /** Parent filter criteria to add the column to */
   private FilterCriteria seriesGroup;
   /** The filter column being built */
   private FilterColumn entry;

   public SeriesEntryReader(FilterCriteria seriesGroup) {
      this.seriesGroup = seriesGroup;
      // The column is made once, so one reader builds one column.
      this.entry = new FilterColumn();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
   }

   @Override
   public final void onEnd(int id) {
      FilterCriteria group = this.seriesGroup;
      FilterColumn column = this.entry;
      group.columnItems.add(column);
   }

   @Override
   public final ElementListener onChild(int id) {
      NoOpElementHandler handler;
      switch(id) {
      case 4661:
         // A new reader for each child, so each style item and condition is its own object
         // attached to this column.
         handler = new ChartStyleReader(this.entry);
         break;
      case 4967:
         handler = new ChartTextReader(this.entry);
         break;
      default:
         handler = null;
      }

      return handler;
   }
}
