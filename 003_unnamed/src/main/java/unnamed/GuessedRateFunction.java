/*
 * Solves for a periodic rate by reading three to six arguments and calling
 * FinanceMath.rateWithGuess. The optional tail values are read first, then the guess is checked,
 * and then nper, payment and pv are converted. An ErrorValueException from any step becomes the
 * returned error.
 */
package unnamed;

public final class GuessedRateFunction extends AbstractFourArgFunction {
  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 evaluationContext) {
    Value value;
    try {
      boolean type = false;
      double fv = 0, guess = 0.1;
      // Each case reads its own optional arguments without falling through. Index 3 is fv (default
      // 0), index 4 is the type (true when nonzero) and index 5 is the guess (default 0.1).
      // EmptyValue.INSTANCE keeps the default.
      switch (arguments.length) {
        case 3:
          break;
        case 4:
          if (arguments[3] != EmptyValue.INSTANCE)
            fv = ValueConverter.toNumber(
                ValueConverter.dereference(arguments[3], evaluationContext));
          break;
        case 5:
          if (arguments[4] != EmptyValue.INSTANCE) {
            type = ValueConverter.toNumber(
                ValueConverter.dereference(arguments[4], evaluationContext)) != 0;
          }
          if (arguments[3] != EmptyValue.INSTANCE)
            fv = ValueConverter.toNumber(ValueConverter.dereference(arguments[3],
                evaluationContext));
          break;
        case 6:
          if (arguments[5] != EmptyValue.INSTANCE)
            guess = ValueConverter.toNumber(ValueConverter.dereference(arguments[5],
                evaluationContext));
          if (arguments[4] != EmptyValue.INSTANCE)
            type = ValueConverter.toNumber(ValueConverter.dereference(arguments[4],
                evaluationContext)) != 0;
          if (arguments[3] != EmptyValue.INSTANCE)
            fv = ValueConverter.toNumber(ValueConverter.dereference(arguments[3],
                evaluationContext));
          break;
        default:
          return ErrorValue.VALUE;
      }

      // A guess of -1 or lower returns VALUE before the required arguments are converted, so their
      // conversion errors are not reported in that case.
      if (guess <= -1)
        value = ErrorValue.VALUE;
      else {
        double nper = ValueConverter.toNumber(ValueConverter.dereference(arguments[0],
            evaluationContext));
        double payment = ValueConverter.toNumber(ValueConverter.dereference(
            arguments[1],
            evaluationContext));
        double pv = ValueConverter.toNumber(ValueConverter.dereference(
            arguments[2],
            evaluationContext));
        double periodRate = FinanceMath.rateWithGuess(nper, payment, pv, fv, type,
            guess);
        value = new NumberValue(periodRate);
      }
    } catch (ErrorValueException e) {
      value = e.getError();
    }
    return value;
  }
}
