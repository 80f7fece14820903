/*
 * Computes declining-balance depreciation by checking four arguments and passing them to
 * FinanceMath.decliningBalance. A wrong argument count returns VALUE, and out-of-range inputs
 * return NUM.
 */
package unnamed;

public final class DecliningBalanceFunction extends AbstractFourArgFunction {
  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 evaluationContext) {
    Value value;
    if (arguments.length != 4)
      value = ErrorValue.VALUE;
    else {
      try {
        double cost = ArgEvaluator.toNumber(arguments[0], evaluationContext);
        double salvage = ArgEvaluator.toNumber(arguments[1], evaluationContext);
        if (salvage < 0)
          value = ErrorValue.NUM;
        else {
          double life = ArgEvaluator.toNumber(arguments[2], evaluationContext);
          // Each argument is converted only after the previous check passes, so a bad salvage
          // hides any conversion error in life or period.
          if ((life == 0) || (life == -1))
            value = ErrorValue.NUM;
          else {
            double period = ArgEvaluator.toNumber(arguments[3], evaluationContext);
            // The period must be in (0, life]: with life 5, period 5 is accepted and period 6
            // gives NUM.
            if ( (period <= 0) || (period > life))
              value = ErrorValue.NUM;
            else {
              double decliningBalance = FinanceMath.decliningBalance(cost,
                  salvage, life, period);
              ArgEvaluator.checkResult(decliningBalance);
              value = new NumberValue(decliningBalance);
            }
          }
        }
      } catch (ErrorValueException err) {
        value = err.getError();
      }
    }
    return value;
  }
}
