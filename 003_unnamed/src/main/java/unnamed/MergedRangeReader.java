/*
 * Reads merged-cell elements. One child id is routed to a shared handler, which parses each
 * reference, passes it through BoundsClamp.clampBounds and adds it to the sheet as a CellRange4
 * merge. Elements without a reference attribute add nothing.
 */
package unnamed;

final class MergedRangeReader extends NoOpElementHandler {
   private MergedRangeReader.MergedRangeHandler handler;
   private Sheet context;

   public MergedRangeReader(Sheet context) {
      this.context = context;
      this.handler = new MergedRangeReader.MergedRangeHandler();
   }

   @Override
   public final ElementListener onChild(int id) {
      ElementListener reader = null;
      // Every other child id gets null.
      if (id == 4894) {
         reader = this.handler;
      }

      return reader;
   }

   private final class MergedRangeHandler extends NoOpElementHandler {
      private MergedRangeHandler() {
      }

      @Override
      public final void onElement(int id, XmlNode data) {
         XmlNode ref = data.getChild('\u1004');
         if (ref != null) {
            String refs = ref.toString();
            CellRange3 range = CellRange3.parse(refs);
            // The clamp call runs before the bounds are read from range to build the merge.
            BoundsClamp.clampBounds(range);
            CellRange4 merge = new CellRange4(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn());
            MergedRangeReader.this.context.addMerge(merge);
         }

      }
   }
}
