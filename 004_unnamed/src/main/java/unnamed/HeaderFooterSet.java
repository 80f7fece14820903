/*
 * Holds up to three header/footer entries, one each for the date, footer and slide number
 * placeholder types, and returns the one matching a type. Nothing in this class assigns the three
 * slots, so each reads as null until set.
 */
package unnamed;

public final class HeaderFooterSet {
   HeaderFooterSet.HeaderFooterEntry dateEntry;
   HeaderFooterSet.HeaderFooterEntry footerEntry;
   HeaderFooterSet.HeaderFooterEntry slideNumEntry;

   HeaderFooterSet() {
   }

   /**
    * True for exactly the three types getEntry maps to a slot, so a true result means there is a
    * slot to read, though it may still hold null.
    */
   public static boolean isHeaderFooterType(PlaceholderType type) {
      return type == PlaceholderType.dt || type == PlaceholderType.ftr || type == PlaceholderType.sldNum;
   }

   public final HeaderFooterSet.HeaderFooterEntry getEntry(PlaceholderType type) {
      HeaderFooterSet.HeaderFooterEntry entry;
      if(type == PlaceholderType.dt) {
         entry = this.dateEntry;
      } else if(type == PlaceholderType.ftr) {
         entry = this.footerEntry;
      } else if(type == PlaceholderType.sldNum) {
         entry = this.slideNumEntry;
      } else {
         entry = null;
      }

      return entry;
   }

   /**
    * Inner, non-static class, so each entry needs an enclosing HeaderFooterSet instance to be
    * created; its type is fixed at construction and size has a getter but no setter.
    */
   final class HeaderFooterEntry {
      private String text;
      private String label;
      private long value;
      private String format;
      private String size;
      private PlaceholderType type;

      HeaderFooterEntry(PlaceholderType type) {
         this.type = type;
      }

      public final PlaceholderType getType() {
         return this.type;
      }

      public final String getSize() {
         return this.size;
      }

      public final String getLabel() {
         return this.label;
      }

      public final long getValue() {
         return this.value;
      }

      public final String getFormat() {
         return this.format;
      }

      public final String getText() {
         return this.text;
      }

      public final void setLabel(String label) {
         this.label = label;
      }

      public final void setFormat(String format) {
         this.format = format;
      }

      public final void setValue(long value) {
         this.value = value;
      }

      public final void setText(String text) {
         this.text = text;
      }
   }
}
