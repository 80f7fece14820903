/*
 * Collects up to five attributes of one element into a TextProperty. When the element ends, it
 * adds that property to the filter column or value list the reader was built for.
 * SeriesEntryReader and ValueListReader create a new reader for each child element, so each
 * property object belongs to one element.
 */
package unnamed;

/**
 * Reads a {@link TextProperty} from an element's attributes and, when the
 * element ends, adds it to the target this reader was created for
 * ({@link FilterColumn} or {@link ExtConditionalRules}).
 */
public final class ChartStyleReader extends NoOpElementHandler {
   private FilterColumn entryTarget;
   private ExtConditionalRules listTarget;
   /** Accumulated style properties */
   private TextProperty styleOptions;

   /**
    * Each constructor sets exactly one target and leaves the other null; onEnd adds the property
    * only to the non-null one.
    */
   public ChartStyleReader(FilterColumn entryTarget) {
      this.entryTarget = null;
      this.listTarget = null;
      this.entryTarget = entryTarget;
      this.styleOptions = new TextProperty();
   }

   public ChartStyleReader(ExtConditionalRules listTarget) {
      this.entryTarget = null;
      this.listTarget = null;
      this.listTarget = listTarget;
      this.styleOptions = new TextProperty();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // An absent attribute leaves its field at the TextProperty's initial value.
      XmlNode flagNode = node.getChild(5153);
      if (flagNode != null) {
         this.styleOptions.flagged = flagNode.toBoolean();
      }

      XmlNode indexNode = node.getChild(5154);
      if (indexNode != null) {
         this.styleOptions.index = indexNode.toInt();
      }

      XmlNode textNode = node.getChild(5155);
      if (textNode != null) {
         this.styleOptions.text = textNode.toString();
      }

      XmlNode themeNode = node.getChild(5156);
      if (themeNode != null) {
         this.styleOptions.theme = themeNode.toInt();
      }

      XmlNode weightNode = node.getChild(5157);
      if (weightNode != null) {
         this.styleOptions.weight = weightNode.toDouble();
      }

   }

   @Override
   public final void onEnd(int id) {
      if (this.entryTarget != null) {
         this.entryTarget.addItem(this.styleOptions);
      }

      if (this.listTarget != null) {
         this.listTarget.addItem(this.styleOptions);
      }

   }
}
