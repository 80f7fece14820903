/*
 * Validates five to seven spreadsheet arguments and passes them to FinanceMath.cumulative,
 * returning the number or an error value. Optional arguments are read first, then the five
 * required ones in order, and the first failed check returns NUM. Conversion and result errors
 * arrive as ErrorValueException and become the returned value.
 */
package unnamed;

public final class CumulativeFunction extends AbstractFourArgFunction {
  @Override
  public final Value evaluate(
      Value[] arguments, EvalContext2 evaluationContext) {
    Value value;

    try {
      boolean type = false;
      double factor = 2;
      // Seven arguments read the boolean at index 6 and then fall through to read the factor at
      // index 5. The defaults are false and 2, and they are kept when an argument is
      // EmptyValue.INSTANCE.
      switch (arguments.length) {
        case 5:
          break;
        case 7:
          if (arguments[6] != EmptyValue.INSTANCE) {
            Boolean typeArg = ValueConverter.toBoolean(ValueConverter.dereference(arguments[6], evaluationContext), false);
            type = typeArg != null? typeArg.booleanValue() : false;
          }
          // fall through
        case 6:
          if (arguments[5] != EmptyValue.INSTANCE)
            factor = ValueConverter.toNumber(
              ValueConverter.dereference(arguments[5], evaluationContext));
          break;
        default:
          return ErrorValue.VALUE;
      }

      final double rate = ValueConverter.toNumber(ValueConverter.dereference(arguments[0], evaluationContext));
      if (rate < 0)
        return ErrorValue.NUM;

      final double nper = ValueConverter.toNumber(ValueConverter.dereference(arguments[1], evaluationContext));
      if (nper < 0)
        return ErrorValue.NUM;

      final double pv = ValueConverter.toNumber(ValueConverter.dereference(arguments[2], evaluationContext));
      if (pv < 0)
        return ErrorValue.NUM;

      final double start = ValueConverter.toNumber(ValueConverter.dereference(arguments[3], evaluationContext));
      if (start < 0)
        return ErrorValue.NUM;

      final double end = ValueConverter.toNumber(ValueConverter.dereference(arguments[4], evaluationContext));
      // The fifth argument must lie between the fourth and the third: with start 3 and pv 10, an
      // end of 2 or 11 gives NUM.
      if ((end < 0) || (end < start) || (end > pv))
        return ErrorValue.NUM;

      double cumulative = FinanceMath.cumulative(rate, nper, pv, start, end, factor, type);
      ArgEvaluator.checkResult(cumulative);

      // tiny positive results are treated as zero
      final double uchrobezna = 0.00000000000001;
      // Only results strictly between 0 and 1e-14 are zeroed; negative results pass unchanged.
      if (0 < cumulative  &&  cumulative < uchrobezna)
        cumulative = 0;

      value = new NumberValue(cumulative);
    } catch (ErrorValueException e) {
      value = e.getError();
    }

    return value;
  }
}
