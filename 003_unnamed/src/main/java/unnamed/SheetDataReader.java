/*
 * Reads a conditional-formatting element and its rules into the sheet's formula cache. onElement
 * stores the hidden flag and the space-separated range list on a CondFormatGroup, and records the
 * first range's row and column. Each rule child gets a new ConditionalFormatHandler that shares
 * the group, the groups list, that anchor cell and the sheet. onEnd adds the group, turns the
 * collected rules and ranges into a CfRuleBlock, adds it, and clears both lists for the next
 * element.
 */
package unnamed;

import java.util.ArrayList;

public final class SheetDataReader extends NoOpElementHandler {
   private ContextRegistry styles;
   private Sheet context;
   private CondFormatGroup options;
   private CondFormatRuleList sink;
   /**
    * Filled by the ConditionalFormatHandler children through setFormats and emptied in onEnd.
    */
   ArrayList<ArrayFormulaRecord> groups = new ArrayList<ArrayFormulaRecord>();
   /**
    * Holds the ranges parsed by parseCellRefs; it is emptied in onEnd.
    */
   ArrayList<CellRange3> cellRefs = new ArrayList<CellRange3>();
   private CfRuleBlock table;
   private int row;
   private int firstColumn;

   public SheetDataReader(Sheet context, TiledImageLoader styles) {
      this.context = context;
      this.styles = styles.getCallback();
      this.sink = context.getFormulaCache();
      this.options = new CondFormatGroup();
   }

   // Splits a space separated reference list; the first range gives the anchor row and column.
   private void parseCellRefs(String refs, boolean hasFirstRow) {
      // For example, "A1:B2 C3" adds A1:B2 at the space and C3 at the last character, and the
      // anchor becomes the row and column of A1. An empty string adds nothing and keeps the old
      // anchor.
      int start = 0;

      for(int i = 0; i < refs.length(); ++i) {
         if (refs.charAt(i) == ' ') {
            String ref = refs.substring(start, i);
            start = i + 1;
            CellRange3 cellRef = CellRange3.parse(ref);
            cellRefs.add(cellRef);
            if (!hasFirstRow) {
               this.row = cellRef.getFirstRow();
               this.firstColumn = cellRef.getFirstColumn();
               hasFirstRow = true;
            }
         }

         if (i == refs.length() - 1) {
            String ref = refs.substring(start, i + 1);
            CellRange3 cellRef = CellRange3.parse(ref);
            cellRefs.add(cellRef);
            if (!hasFirstRow) {
               this.row = cellRef.getFirstRow();
               this.firstColumn = cellRef.getFirstColumn();
               hasFirstRow = true;
            }
         }
      }

   }

   @Override
   public final void onElement(int id, XmlNode data) {
      ArrayList<CellRange3> refs = new ArrayList<CellRange3>();
      XmlNode node = data.getChild('\u1351');
      if (node != null) {
         this.options.hidden = node.toBoolean();
      }

      node = data.getChild('\u127f');
      if (node != null) {
         String refList = node.toString();
         this.parseCellRefs(refList, false);
         // The same list is split again to fill the group's own ranges.
         String[] parts = refList.split(" ");
         int j = 0;

         for(int k = parts.length; j < k; ++j) {
            CellRange3 ref = CellRange3.parse(parts[j]);
            refs.add(ref);
         }
      }

      // A new list for each element, so the group keeps its own copy before refs is cleared.
      this.options.ranges = new ArrayList<CellRange3>(refs);
      refs.clear();
   }

   @Override
   public final void onEnd(int id) {
      // Runs after all the rule children, so groups holds their rules at this point.
      this.sink.addGroup(this.options);
      ArrayFormulaRecord[] groups = new ArrayFormulaRecord[this.groups.size()];

      for(int i = 0; i < this.groups.size(); ++i) {
         groups[i] = this.groups.get(i);
      }

      this.groups.clear();
      CellRange3[] ranges = new CellRange3[this.cellRefs.size()];

      for(int i = 0; i < this.cellRefs.size(); ++i) {
         ranges[i] = this.cellRefs.get(i);
      }

      this.cellRefs.clear();
      // The rule-ranges object records how many rules the block has.
      this.table = new CfRuleBlock(new CfRuleRanges(ranges, groups.length), groups);
      this.sink.addRule(this.table);
   }

   @Override
   public final ElementListener onChild(int id) {
      ConditionalFormatHandler handler = null;
      // The handler gets the row and column stored by the preceding onElement.
      if (id == '\u1350') {
         handler = new ConditionalFormatHandler(this.styles, this.options);
         handler.setFormats(this.groups);
         handler.setColumn(this.firstColumn);
         handler.setRow(this.row);
         handler.setSheet(this.context);
      }

      return handler;
   }
}
