/*
 * Converts four arguments in order and returns FinanceMath.sumOfYearsDigits of them as a number.
 * Any other argument count returns VALUE.
 */
package unnamed;

public final class SimpleInterestFunction extends AbstractFourArgFunction {
  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 evaluationContext) {
    Value value;
    if (arguments.length != 4)
      value = ErrorValue.VALUE;
    else {
      try {
        double cost = ValueConverter.toNumber(
            ValueConverter.dereference(arguments[0], evaluationContext));
        double salvage = ValueConverter.toNumber(
            ValueConverter.dereference(arguments[1], evaluationContext));
        double life = ValueConverter.toNumber(
            ValueConverter.dereference(arguments[2], evaluationContext));
        double money = ValueConverter.toNumber(
            ValueConverter.dereference(arguments[3], evaluationContext));

        // No range checks run here. Any ErrorValueException from conversion or from
        // sumOfYearsDigits becomes the returned error.
        value = new NumberValue(
            FinanceMath.sumOfYearsDigits(cost, salvage, life, money));
      } catch (ErrorValueException e) {
        value = e.getError();
      }
    }
    return value;
  }
}
