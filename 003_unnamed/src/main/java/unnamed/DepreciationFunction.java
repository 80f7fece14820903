/*
 * Computes straight-line depreciation from cost, salvage and life using FinanceMath.straightLine,
 * and requires exactly three arguments.
 */
package unnamed;

public final class DepreciationFunction extends AbstractFourArgFunction {
  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 evaluationContext) {
    Value value;
    if (arguments.length != 3)
      value = ErrorValue.VALUE;
    else {
      try {
        double cost = ArgEvaluator.toNumber(arguments[0], evaluationContext);
        double salvage = ArgEvaluator.toNumber(arguments[1], evaluationContext);
        double life = ArgEvaluator.toNumber(arguments[2], evaluationContext);
        // Only a zero life is rejected, with DIV0, before the formula runs. Any other value,
        // including a negative one, reaches straightLine, and its result is still checked.
        if (life == 0)
          value = ErrorValue.DIV0;
        else {
          double depreciation = FinanceMath.straightLine(cost, salvage, life);
          ArgEvaluator.checkResult(depreciation);
          value = new NumberValue(depreciation);
        }
      } catch (ErrorValueException e) {
        value = e.getError();
      }
    }
    return value;
  }
}
