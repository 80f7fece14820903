/*
 * Converts three numbers and returns StatisticsUtil.triangularCdf of them without any range checks
 * here, so bounds in reverse order or a value outside them are passed on unchanged. Errors from
 * conversion or result checking come back as values.
 */
package unnamed;

public final class TriangularCdf extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        try {
            if (args.length != 3) {
                return ErrorValue.ARG_COUNT;
            }
            double value = ArgEvaluator.toNumber(args[0], context);
            double lower = ArgEvaluator.toNumber(args[1], context);
            double upper = ArgEvaluator.toNumber(args[2], context);
            double cdf = StatisticsUtil.triangularCdf(value, lower, upper);
            ArgEvaluator.checkResult(cdf);
            return new NumberValue(cdf);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
