/*
 * Validates three numeric arguments and returns the value StatisticsUtil.betaCdf computes from
 * them. Any ErrorValueException raised while converting arguments or checking the result is
 * returned as its error value. The first argument must lie in [0, 1], and both shape arguments
 * must lie in [1, 1e10] and are truncated before use.
 */
package unnamed;

public final class BetaCdf extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        try {
            if (args.length != 3) {
                return ErrorValue.ARG_COUNT;
            }
            double x = ArgEvaluator.toNumber(args[0], context);
            if (x < 0d || x > 1d)
                return ErrorValue.INVALID_NUMBER;

            double a = ArgEvaluator.toNumber(args[1], context);
            if (a < 1d || a > 10000000000d)
                return ErrorValue.INVALID_NUMBER;
            // The range is checked before truncation, so 0.9 is rejected while 1.7 is accepted.
            a = MathFunctions.truncate(a);      // truncated

            double b = ArgEvaluator.toNumber(args[2], context);
            if (b < 1d || b > 10000000000d)
                return ErrorValue.INVALID_NUMBER;
            b = MathFunctions.truncate(b);      // truncated

            double cdf = StatisticsUtil.betaCdf(x, a, b);
            ArgEvaluator.checkResult(cdf);
            return new NumberValue(cdf);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
