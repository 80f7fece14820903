/*
 * Reads the pane attributes of a sheet view and applies them to the sheet with setFreezePane. The
 * split sizes default to 0, the top-left cell to column 1 and row 1, the active corner to 3, and
 * the state to "split". onChild returns this reader, so nested elements are handled by the same
 * onElement.
 */
package unnamed;

public final class SheetViewReader implements ElementListener {
   private Sheet context;
   private boolean frozen;
   private int xSplit;
   private int ySplit;
   private String pane;

   public SheetViewReader(TiledImageLoader layer) {
      this.context = layer.getLayer();
   }

   @Override
   public final void onElement(int id, XmlNode data) {
      // Reset for each element, since the same reader may see several elements.
      this.frozen = false;
      this.xSplit = 0;
      this.ySplit = 0;
      XmlNode x = data.getChild('\u1300');
      if (x != null) {
         this.xSplit = x.toInt();
      }

      x = data.getChild('\u1301');
      if (x != null) {
         this.ySplit = x.toInt();
      }

      short col = 1;
      int row = 1;
      x = data.getChild('\u12f9');
      if (x != null) {
         CellAddress address = new CellAddress(x.toString());
         col = address.getColumn();
         row = address.getRow();
      }

      byte activeCorner = 3;
      x = data.getChild('\u1302');
      if (x != null) {
         this.pane = x.toString();
         // CornerParser turns the pane name into the corner code.
         activeCorner = CornerParser.parse(this.pane);
      }

      String state = "split";
      x = data.getChild('\u1303');
      if (x != null) {
         state = x.toString();
      }

      // The state picks the two leading booleans: "split" gives false and false, "frozen" gives
      // true and true, and "frozenSplit" gives true and false. Any other state makes no call.
      if (state.equals("split")) {
         this.context.setFreezePane(false, false, this.xSplit, this.ySplit, row, col, activeCorner);
      } else if (state.equals("frozen")) {
         this.frozen = true;
         this.context.setFreezePane(true, true, this.xSplit, this.ySplit, row, col, activeCorner);
      } else if (state.equals("frozenSplit")) {
         this.frozen = true;
         this.context.setFreezePane(true, false, this.xSplit, this.ySplit, row, col, activeCorner);
      }

   }

   @Override
   public final void onText(String text) {
   }

   @Override
   public final void onEnd(int id) {
   }

   @Override
   public final ElementListener onChild(int id) {
      return this;
   }
}
