/*
 * Reads one rich or plain text item and appends it to cellTexts when the element ends. One child
 * id routes runs to a SharedStringHandler whose sink is this reader's RichTextBuilder. Another
 * child id creates a PlainTextReader, which stores the unescaped text. onEnd builds from the
 * queued runs if there are any; otherwise it wraps the plain text.
 */
package unnamed;

import java.util.List;

public final class RichTextReader implements ElementListener {
   private RichTextBuilder builder;
   private SharedStringHandler runReader;
   private String plainText;
   private List<Event2> cellTexts = null;

   public RichTextReader(List<Event2> cellTexts, Workbook2 book) {
      this.cellTexts = cellTexts;
      this.runReader = new SharedStringHandler(book);
      this.builder = new RichTextBuilder();
   }

   /**
    * Lets the caller send later items to another list.
    */
   public final void setCellTexts(List<Event2> cellTexts) {
      this.cellTexts = cellTexts;
   }

   @Override
   public final void onElement(int id, XmlNode val) {
   }

   @Override
   public final void onText(String text) {
   }

   @Override
   public final void onEnd(int id) {
      // Clearing after the build lets the same builder serve the next item.
      if (!this.builder.empty()) {
         this.cellTexts.add(this.builder.build());
         this.builder.clearRuns();
      } else {
         this.cellTexts.add(new Event2(this.plainText));
      }

   }

   @Override
   public final ElementListener onChild(int id) {
      ElementListener reader = null;
      switch(id) {
      case 4151:
         this.runReader.setSink(this.builder);
         reader = this.runReader;
         break;
      case 4155:
         reader = new RichTextReader.PlainTextReader();
      }

      return reader;
   }

   private final class PlainTextReader implements ElementListener {
      public PlainTextReader() {
         // Setting plainText to an empty string means a plain element with no text yields an empty
         // string.
         RichTextReader.this.plainText = "";
      }

      @Override
      public final void onElement(int id, XmlNode val) {
      }

      @Override
      public final void onText(String text) {
         // Each text callback replaces the stored value.
         RichTextReader.this.plainText = StringEscaper.unescape(text);
      }

      @Override
      public final void onEnd(int id) {
      }

      @Override
      public final ElementListener onChild(int id) {
         return null;
      }
   }
}
