/*
 * Holds three mutable Integer values and exposes the second as the left value and the third as the
 * right value; the setters replace values in place, so the getters always return the latest
 * assignment, null included.
 */
package unnamed;

public final class NumberingValues extends TableGridSpacing {
   private Integer firstValue;
   private Integer secondValue;
   private Integer thirdValue;

   public NumberingValues(Integer firstValue, Integer secondValue, Integer thirdValue) {
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.thirdValue = thirdValue;
   }

   @Override
   public final Integer getLeft() {
      return this.secondValue;
   }

   @Override
   public final Integer getRight() {
      return this.thirdValue;
   }

   public final void setFirstValue(Integer firstValue) {
      this.firstValue = firstValue;
   }

   public final void setSecondValue(Integer secondValue) {
      this.secondValue = secondValue;
   }

   public final void setThirdValue(Integer thirdValue) {
      this.thirdValue = thirdValue;
   }
}
