/*
 * Passes each text callback inside a validation formula child to the owning rule's setValue, which
 * puts it into the rule's first or second formula.
 */
package unnamed;

final class ValidationFormulaListener extends NoOpElementHandler {
   private DataValidationReader.ValidationRule rule;

   public ValidationFormulaListener(DataValidationReader.ValidationRule context) {
      this.rule = context;
   }

   @Override
   public final void onText(String text) {
      this.rule.setValue(text);
   }
}
