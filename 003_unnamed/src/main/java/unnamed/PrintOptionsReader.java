/*
 * Reads the header and footer settings of a sheet. The constructor takes the sheet's layout cache
 * and attaches a new HeaderFooter to it with setOwner. onElement copies four boolean attributes
 * onto that HeaderFooter. onChild gives each of six child ids a new small reader, whose onText
 * passes the text to one setter.
 */
package unnamed;

public final class PrintOptionsReader extends NoOpElementHandler {
   /**
    * The sheet's layout cache; it receives the text of child ids 4998 and 4999.
    */
   private SheetSettings printSetup;
   /**
    * Created here and attached to printSetup as its owner; it takes the four flags and the text of
    * child ids 5000 to 5003.
    */
   private HeaderFooter printOptions;

   public PrintOptionsReader(Sheet context) {
      this.printSetup = context.getLayoutCache();
      this.printOptions = new HeaderFooter();
      this.printSetup.setOwner(this.printOptions);
   }

   @Override
   public final void onElement(int id, XmlNode data) {
      // Each flag is set only when its attribute is present; otherwise the HeaderFooter keeps its
      // own value.
      XmlNode node = data.getChild('\u138c');
      if (node != null) {
         this.printOptions.setDifferentOddEven(node.toBoolean());
      }

      node = data.getChild('\u138d');
      if (node != null) {
         this.printOptions.setDifferentFirst(node.toBoolean());
      }

      node = data.getChild('\u138f');
      if (node != null) {
         this.printOptions.setAlignWithMargins(node.toBoolean());
      }

      node = data.getChild('\u138e');
      if (node != null) {
         this.printOptions.setScaleWithDoc(node.toBoolean());
      }

   }

   @Override
   public final ElementListener onChild(int id) {
      // Odd-page header and footer text go to printSetup, the even and first-page ones to
      // printOptions. Other ids get no reader.
      ElementListener reader = null;
      // Ids 4998 to 5003 map in order to the name, title, even header, even footer, first header
      // and first footer setters.
      switch(id) {
      case 4998:
         reader = new PrintOptionsReader.HeaderTextReader();
         break;
      case 4999:
         reader = new PrintOptionsReader.FooterTextReader();
         break;
      case 5000:
         reader = new PrintOptionsReader.TopMarginReader();
         break;
      case 5001:
         reader = new PrintOptionsReader.LeftMarginReader();
         break;
      case 5002:
         reader = new PrintOptionsReader.BottomMarginReader();
         break;
      case 5003:
         reader = new PrintOptionsReader.RightMarginReader();
         break;
      default:
         break;
      }

      return reader;
   }

   /**
    * Passes the text to setName on the layout cache; child id 4998 selects it.
    */
   private final class HeaderTextReader extends NoOpElementHandler {
      private HeaderTextReader() {
      }

      @Override
      public final void onText(String text) {
         PrintOptionsReader.this.printSetup.setName(text);
      }
   }

   /**
    * Passes the text to setTitle on the layout cache; child id 4999 selects it.
    */
   private final class FooterTextReader extends NoOpElementHandler {
      private FooterTextReader() {
      }

      @Override
      public final void onText(String text) {
         PrintOptionsReader.this.printSetup.setTitle(text);
      }
   }

   /**
    * Passes the text to setFirstFooter on printOptions; child id 5003 selects it.
    */
   private final class RightMarginReader extends NoOpElementHandler {
      private RightMarginReader() {
      }

      @Override
      public final void onText(String text) {
         PrintOptionsReader.this.printOptions.setFirstFooter(text);
      }
   }

   /**
    * Passes the text to setEvenFooter on printOptions; child id 5001 selects it.
    */
   private final class LeftMarginReader extends NoOpElementHandler {
      private LeftMarginReader() {
      }

      @Override
      public final void onText(String text) {
         PrintOptionsReader.this.printOptions.setEvenFooter(text);
      }
   }

   /**
    * Passes the text to setEvenHeader on printOptions; child id 5000 selects it.
    */
   private final class TopMarginReader extends NoOpElementHandler {
      private TopMarginReader() {
      }

      @Override
      public final void onText(String text) {
         PrintOptionsReader.this.printOptions.setEvenHeader(text);
      }
   }

   /**
    * Passes the text to setFirstHeader on printOptions; child id 5002 selects it.
    */
   private final class BottomMarginReader extends NoOpElementHandler {
      private BottomMarginReader() {
      }

      @Override
      public final void onText(String text) {
         PrintOptionsReader.this.printOptions.setFirstHeader(text);
      }
   }
}
