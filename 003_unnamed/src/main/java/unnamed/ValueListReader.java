package unnamed;

/**
 * Builds a new {@link ExtConditionalRules} from the element's attributes and
 * child elements and adds it to the parent {@link FilterCriteria} when the
 * element ends.
 */
public final class ValueListReader extends NoOpElementHandler {
   /** Parent filter criteria to add the value list to */
   private FilterCriteria seriesGroup;
   /** The value list being built */
   private ExtConditionalRules entry;

   public ValueListReader(FilterCriteria seriesGroup) {
      this.seriesGroup = seriesGroup;
      // Made once, so one reader builds one value list.
      this.entry = new ExtConditionalRules();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // Each attribute is optional; absent ones keep the defaults of the new rules object.
      XmlNode maxLengthNode = node.getChild(4969);
      if (maxLengthNode != null) {
         this.entry.maxLength = maxLengthNode.toInt();
      }

      XmlNode minLengthNode = node.getChild(4968);
      if (minLengthNode != null) {
         this.entry.minLength = minLengthNode.toInt();
      }

      XmlNode dropDownNode = node.getChild(4970);
      if (dropDownNode != null) {
         this.entry.showDropDown = dropDownNode.toBoolean();
      }

   }

   @Override
   public final void onEnd(int id) {
      FilterCriteria group = this.seriesGroup;
      ExtConditionalRules rules = this.entry;
      // The list is added to dateValues when the element ends, after all its children have been
      // attached.
      group.dateValues.add(rules);
   }

   @Override
   public final ElementListener onChild(int id) {
      NoOpElementHandler handler;
      switch(id) {
      case 4661:
         // A new reader for each child, so each item or condition is a separate object on this
         // list.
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
