/*
 * Reads a non-negative x, a strictly positive alpha and beta, and a flag, and returns
 * StatisticsUtil.gammaPdf of them. If converting or checking throws, the thrown error value is
 * returned.
 */
package unnamed;

public final class GammaPdf extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        try {
            if (args.length != 4) {
                return ErrorValue.ARG_COUNT;
            }

            double x = ArgEvaluator.toNumber(args[0], context);
            if (x < 0d) {
                return ErrorValue.INVALID_NUMBER;
            }

            double alpha = ArgEvaluator.toNumber(args[1], context);
            if (alpha <= 0d) {
                return ErrorValue.INVALID_NUMBER;
            }

            double beta = ArgEvaluator.toNumber(args[2], context);
            if (beta <= 0) {
                return ErrorValue.INVALID_NUMBER;
            }

            // The fourth argument is dereferenced before conversion, so a reference is resolved to
            // its value first.
            final Value b4Value = ValueConverter.dereference(args[3], context);
            final Boolean cumulativeValue = ValueConverter.toBoolean(b4Value, true);

            // A null from toBoolean becomes false, so gammaPdf receives false as the flag rather
            // than an error being returned for that argument.
            final boolean cumulative = cumulativeValue != null ? cumulativeValue : false;

            double pdf = StatisticsUtil.gammaPdf(x, alpha, beta, cumulative);
            ArgEvaluator.checkResult(pdf);
            return new NumberValue(pdf);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
