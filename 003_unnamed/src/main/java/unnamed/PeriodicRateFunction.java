/*
 * Computes a periodic rate with FinanceMath.rate from four to six arguments. It reads the optional
 * fv and type first, then checks nper and per before converting pv.
 */
package unnamed;

public final class PeriodicRateFunction extends AbstractFourArgFunction {
  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 evaluationContext) {
    Value value;
    try {
      boolean type = false;
      double fv = 0;
      switch (arguments.length) {
        case 4:
          break;
        case 6:
          // With six arguments and a nonempty index 5, type and fv are read and the case ends. An
          // empty index 5 falls through, so fv is still read.
          if (arguments[5] != EmptyValue.INSTANCE) {
            type = ValueConverter.toNumber(ValueConverter.dereference(arguments[5], evaluationContext)) != 0;
            if (arguments[4] != EmptyValue.INSTANCE)
              fv = ValueConverter.toNumber(ValueConverter.dereference(arguments[4], evaluationContext));
            break;
          }
          // fall through
        case 5:
          if (arguments[4] != EmptyValue.INSTANCE)
            fv = ValueConverter.toNumber(ValueConverter.dereference(arguments[4], evaluationContext));
          break;
        default:
          return ErrorValue.VALUE;
      }

      double pmt = ValueConverter.toNumber(ValueConverter.dereference(arguments[0], evaluationContext));
      double nper = ValueConverter.toNumber(ValueConverter.dereference(arguments[1], evaluationContext));
      if (nper < 1)
        value = ErrorValue.NUM;
      else {
        double per = ValueConverter.toNumber(ValueConverter.dereference(arguments[2], evaluationContext));
        // per must be positive, and nper may not exceed per, or per + 1 when per differs from
        // roundTo(per, 0). For example, per 3 rejects nper 4, while per 2.4 allows nper up to 3.4.
        if ( (per <= 0) || (nper >
                (per == DescriptiveStats.roundTo(per, 0) ?
                per : per + 1)))
          value = ErrorValue.NUM;
        else {
          double pv = ValueConverter.toNumber(ValueConverter.dereference(arguments[3], evaluationContext));
          double periodRate = FinanceMath.rate(pmt,  nper, per, pv, fv, type);
          ArgEvaluator.checkResult(periodRate);
          value = new NumberValue(periodRate);
        }
      }
    } catch (ErrorValueException e) {
      value = e.getError();
    }
    return value;
  }
}
