/*
 * Reads one row element's attributes into a row record on the sheet and hands the cell children to
 * the given CellValueHandler. onElement must run before the cells of that row are read, since it
 * calls init on the cell handler with the zero-based row index.
 */
package unnamed;

public final class RowReader implements ElementListener {
   private Sheet context;
   private ContextRegistry styleTable;
   private CellValueHandler cellReader;
   private int row;
   /**
    * These masks pack the outline level and the row flags into a short; the mask-7 field holds the
    * level, and outlineFlag holds the hidden attribute.
    */
   public static final BitField hiddenFlag = new BitField(7);
   public static final BitField outlineFlag = new BitField(16);
   public static final BitField collapsedFlag = new BitField(32);
   public static final BitField thickTopFlag = new BitField(64);
   public static final BitField thickBottomFlag = new BitField(128);

   public RowReader(TiledImageLoader layer, CellValueHandler columnReader) {
      this.context = layer.getLayer();
      this.styleTable = layer.getCallback();
      this.cellReader = columnReader;
   }

   public final int getRow() {
      return this.row;
   }

   @Override
   public final void onElement(int id, XmlNode data) {
      boolean thickTop = false;
      XmlNode node = data.getChild('\u1037');
      // Row numbers in the element are one-based, so "5" becomes 4.
      this.row = node.toInt() - 1;
      this.cellReader.init(this.row);
      node = data.getChild('\u12d9');
      float heightValue;
      if (node != null) {
         heightValue = node.toFloat();
      } else {
         heightValue = -1.0F;
      }

      // The height is in points times 20, so 15.0 gives 300; a missing height uses the sheet's
      // getStandardWidth value.
      short height = heightValue == -1.0F ? (short)this.context.getStandardWidth() : (short)((int)(heightValue * 20.0F));
      node = data.getChild('\u1039');
      short format_id;
      if (node != null) {
         format_id = node.toShort();
      } else {
         // 15 marks the default style; only other ids are mapped through the style table.
         format_id = 15;
      }

      node = data.getChild('\u1137');
      boolean groupCollapsed = node != null && node.toBoolean();
      node = data.getChild('\u12d5');
      short level;
      if (node != null) {
         level = node.toShort();
      } else {
         level = 0;
      }

      node = data.getChild('\u12d6');
      boolean hidden = node != null ? node.toBoolean() : false;
      node = data.getChild('\u12d8');
      boolean thickBot = node != null ? node.toBoolean() : false;
      node = data.getChild('\u12c7');
      if (node != null) {
         thickTop = node.toBoolean();
      }

      // This is checked only when assertions are enabled; the level must fit the mask of 7.
      assert level >= 0 && level <= 7;

      // Starts from 256, then sets the level and the four flags; each setter returns the updated
      // short.
      short flags = hiddenFlag.setShortValue((short)256, level);
      flags = outlineFlag.setShortBoolean(flags, hidden);
      flags = collapsedFlag.setShortBoolean(flags, groupCollapsed);
      flags = thickTopFlag.setShortBoolean(flags, thickTop);
      flags = thickBottomFlag.setShortBoolean(flags, thickBot);
      short style;
      if (format_id != 15) {
         style = (short)this.styleTable.getCount(format_id);
      } else {
         style = format_id;
      }

      this.context.addRowRecord(this.row, height, style, flags);
   }

   @Override
   public final void onText(String text) {
   }

   @Override
   public final void onEnd(int id) {
   }

   @Override
   public final ElementListener onChild(int id) {
      // Only the cell child id goes to the cell handler; other ids get null.
      return id == '\u1036' ? this.cellReader : null;
   }
}
