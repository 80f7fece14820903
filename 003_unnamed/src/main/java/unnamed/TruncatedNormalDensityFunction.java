/*
 * Reads x, mean, deviation and optional lower and upper bounds, checks them, and returns
 * StatisticsUtil.truncatedNormalDensity of them as a NumberValue. Three to five arguments are
 * accepted, and any other count gives VALUE. All checks on values happen together after
 * conversion, and any ErrorValueException becomes its error.
 */
package unnamed;

public final class TruncatedNormalDensityFunction extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        try {
            // upper starts at 1, so the four-argument case and an empty fifth argument keep that
            // default.
            double lower, upper = 1;

            switch (args.length) {
                case 5:
                    if (args[4] != EmptyValue.INSTANCE) {
                        upper = ArgEvaluator.toNumber(args[4], ctx);
                    }
                // Case 5 falls through into case 4 with no break, so the fourth argument is read
                // in both.
                case 4:
                    if (args[3] != EmptyValue.INSTANCE) {
                        lower = ArgEvaluator.toNumber(args[3], ctx);
                    } else {
                        lower = 0;
                    }
                    break;
                case 3:
                    lower = 0;
                    break;
                default:
                    return ErrorValue.VALUE;
            }

            double x = ArgEvaluator.toNumber(args[0], ctx);
            double mean = ArgEvaluator.toNumber(args[1], ctx);
            double deviation = ArgEvaluator.toNumber(args[2], ctx);

            // x must lie within the given bounds here, and only equal bounds are rejected
            // directly. With lower 3 and upper 1, every x fails the range test, so the result is
            // still NUM.
            if (x < lower || x > upper || lower == upper || mean <= 0 || deviation <= 0)
                return ErrorValue.NUM;

            double res = StatisticsUtil.truncatedNormalDensity(x, mean, deviation, lower, upper);
            ArgEvaluator.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
