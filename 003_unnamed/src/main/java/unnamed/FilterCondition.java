/*
 * Holds one filter condition as an operator tag, a CfValueType operator and a value string; the
 * no-argument constructor keeps the -1 and null defaults.
 */
package unnamed;

public final class FilterCondition {
   public int operatorTag = -1;
   public CfValueTypes.CfValueType operator = null;
   public String value = "";

   public FilterCondition() {
   }

   public FilterCondition(int operatorTag, CfValueTypes.CfValueType operator, String value) {
      this.operatorTag = operatorTag;
      this.operator = operator;
      this.value = value;
   }
}
