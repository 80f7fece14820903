/*
 * Reads three numbers, checks the range of each and returns StatisticsUtil.binomialPmf of them, or
 * the error value thrown during conversion or result checking. The first must be non-negative and
 * is passed on as given. The other two must lie in [1, 1e10] and are rounded toward zero.
 */
package unnamed;

public final class BinomialPmf extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        try {
            if (args.length != 3) {
                return ErrorValue.ARG_COUNT;
            }
            double argX = ArgEvaluator.toNumber(args[0], context);
            if (argX < 0) {
                return ErrorValue.INVALID_NUMBER;
            }

            double m = ArgEvaluator.toNumber(args[1], context);
            if (m < 1d || m > 10000000000d) {
                return ErrorValue.INVALID_NUMBER;
            }
            // Both checked values are at least 1, so only the floor branch runs; 3.8 becomes 3.
            m = m >= 0.0 ? Math.floor(m) : Math.ceil(m);

            double p = ArgEvaluator.toNumber(args[2], context);
            if (p < 1 || p > 10000000000d)
                return ErrorValue.INVALID_NUMBER;
            p = p >= 0d ? Math.floor(p) : Math.ceil(p);

            double pmf = StatisticsUtil.binomialPmf(argX, m, p);
            ArgEvaluator.checkResult(pmf);
            return new NumberValue(pmf);
        } catch (final ErrorValueException ex) {
            return ex.getError();
        }
    }
}
