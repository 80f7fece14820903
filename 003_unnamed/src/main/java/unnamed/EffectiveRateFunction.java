/*
 * Converts a rate compounded over whole periods into the form ((1 + rate)^(1/n) - 1) * n.
 */
package unnamed;

public final class EffectiveRateFunction extends AbstractFourArgFunction {
  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 evaluationContext) {
    Value value;
    int i;
    if (arguments.length != 2)
      value = ErrorValue.VALUE;
    else {
      // An empty argument returns NA before any conversion.
      for (i = 0; i < arguments.length; ++i)
        if (arguments[i] == EmptyValue.INSTANCE)
          return ErrorValue.NA;
      try {
        double effectiveRate = ArgEvaluator.toNumber(arguments[0], evaluationContext);
        double periods = ArgEvaluator.toNumber(arguments[1], evaluationContext);
        if ((effectiveRate <= 0) || (periods < 1))
          value = ErrorValue.NUM;
        else {
          // The period count is truncated: rate 0.1025 with periods 2.7 uses n = 2, which gives
          // (1.05 - 1) * 2 = 0.1.
          double periodCompounding = Math.floor(periods);
          double nominalRate = (Math.pow(1 + effectiveRate, 1 / periodCompounding) -
              1) * periodCompounding;
          value = new NumberValue(nominalRate);
        }
      } catch (ErrorValueException err) {
        value = err.getError();
      }
    }
    return value;
  }
}
