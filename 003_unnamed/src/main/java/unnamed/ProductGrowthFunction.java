/*
 * Multiplies a start value by (1 + r) for each growth rate r in the second argument, skipping
 * empty, text and boolean entries.
 */
package unnamed;

public final class ProductGrowthFunction extends AbstractArrayFunction {
  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 evaluationContext) {
    Value value;
    int i;
    if (arguments.length != 2)
      value = ErrorValue.VALUE;
    else {
      for (i = 0; i < arguments.length; ++i)
        if (arguments[i] == EmptyValue.INSTANCE)
          return ErrorValue.NA;
      try {
        double result = ArgEvaluator.toNumber(arguments[0], evaluationContext);
        DoubleList2 growthRates = new DoubleList2();
        ArgumentReader.read(
            arguments[1], evaluationContext,
            ArgumentReader.EmptyPolicy.IGNORE, ArgumentReader.TextPolicy.IGNORE, ArgumentReader.BoolPolicy.IGNORE,
            ArgumentReader.ErrorPolicy.THROW, growthRates);
        // For a start of 100 and rates 0.1 and 0.2, the result is 100 * 1.1 * 1.2 = 132. With no
        // rates, the start value is returned unchanged.
        for (i = 0; i < growthRates.size(); ++i)
          result *= 1.0 + growthRates.get(i);
        value = new NumberValue(result);
      } catch (ErrorValueException err) {
        value = err.getError();
      }
    }
    return value;
  }

  @Override
  protected final boolean acceptsTailArg(int argumentPosition, Value[] arguments, EvalContext2 evaluationContext) {
    // Returns false only for position 1, the rates argument.
    return argumentPosition != 1;
  }
}
