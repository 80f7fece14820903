/*
 * Collects an operator, a value and an operator tag from one element into a FilterCondition. When
 * the element ends, it passes the condition to whichever of the three targets the constructor
 * received. The enclosing readers build a fresh instance for each child, so each condition object
 * serves one element.
 */
package unnamed;

/**
 * Reads a {@link FilterCondition} from an element's attributes and, when the
 * element ends, adds it to the target this reader was created for
 * ({@link FilterColumn}, {@link ExtConditionalRules} or {@link IconSetSettings}).
 */
public final class ChartTextReader extends NoOpElementHandler {
   private FilterColumn entryTarget;
   private ExtConditionalRules listTarget;
   private IconSetSettings titleTarget;
   /** Accumulated filter condition properties */
   private FilterCondition textOptions;

   /**
    * Each constructor clears all three targets, then sets exactly one, so onEnd delivers to a
    * single target.
    */
   public ChartTextReader(FilterColumn entryTarget) {
      this.entryTarget = null;
      this.listTarget = null;
      this.titleTarget = null;
      this.entryTarget = entryTarget;
      this.textOptions = new FilterCondition();
   }

   public ChartTextReader(ExtConditionalRules listTarget) {
      this.entryTarget = null;
      this.listTarget = null;
      this.titleTarget = null;
      this.listTarget = listTarget;
      this.textOptions = new FilterCondition();
   }

   public ChartTextReader(IconSetSettings titleTarget) {
      this.entryTarget = null;
      this.listTarget = null;
      this.titleTarget = null;
      this.titleTarget = titleTarget;
      this.textOptions = new FilterCondition();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      XmlNode operatorNode = node.getChild(4125);
      if (operatorNode != null) {
         // Enum valueOf needs the text to match a constant name exactly; any other string throws
         // IllegalArgumentException.
         this.textOptions.operator = CfValueTypes.CfValueType.valueOf(operatorNode.toString());
      }

      XmlNode valueNode = node.getChild(4114);
      if (valueNode != null) {
         this.textOptions.value = valueNode.toString();
      }

      XmlNode tagNode = node.getChild(4972);
      if (tagNode != null) {
         this.textOptions.operatorTag = tagNode.toInt();
      }

   }

   @Override
   public final void onEnd(int id) {
      if (this.entryTarget != null) {
         this.entryTarget.addCondition(this.textOptions);
      }

      if (this.listTarget != null) {
         this.listTarget.addCondition(this.textOptions);
      }

      // An icon-set target receives the condition as a rule rather than as a condition.
      if (this.titleTarget != null) {
         this.titleTarget.addRule(this.textOptions);
      }

   }
}
