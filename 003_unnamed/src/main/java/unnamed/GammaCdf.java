/*
 * Reads a non-negative x, a strictly positive parameter and a flag, and returns
 * StatisticsUtil.gammaCdf of them. If conversion or result checking throws, the thrown error value
 * is returned instead.
 */
package unnamed;

public final class GammaCdf extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        try {
            if (args.length != 3) {
                return ErrorValue.ARG_COUNT;
            }

            double x = ArgEvaluator.toNumber(args[0], context);
            if (x < 0d) {
                return ErrorValue.INVALID_NUMBER;
            }

            double a = ArgEvaluator.toNumber(args[1], context);
            if (a <= 0d) {
                return ErrorValue.INVALID_NUMBER;
            }

            // The flag argument is dereferenced first, so a reference is resolved to its value
            // before boolean conversion.
            final Value b4Value = ValueConverter.dereference(args[2], context);

            final Boolean cumulativeValue = ValueConverter.toBoolean(b4Value, true);

            // A null from toBoolean is treated as false, so gammaCdf then receives false as the
            // cumulative flag instead of an error being returned.
            final boolean cumulative = cumulativeValue != null ? cumulativeValue : false;

            double cdf = StatisticsUtil.gammaCdf(x, a, cumulative);
            ArgEvaluator.checkResult(cdf);
            return new NumberValue(cdf);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
