/*
 * Reads x, mean, deviation and optional lower and upper bounds, checks them, and returns
 * StatisticsUtil.truncatedNormalCdf of them as a NumberValue. Three to five arguments are
 * accepted, and any other count gives VALUE. Bounds are resolved and compared first, then the
 * three leading arguments are converted and range-checked. Any ErrorValueException becomes its
 * error.
 */
package unnamed;

public final class TruncatedNormalCdfFunction extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        try {
            double lower, upper;

            // The fourth and fifth arguments are optional bounds. A missing one or an EmptyValue
            // sets lower to 0 and upper to 1.
            switch (args.length) {
                case 5:
                    if (args[4] != EmptyValue.INSTANCE) {
                        upper = ArgEvaluator.toNumber(args[4], ctx);
                    } else {
                        upper = 1;
                    }
                    lower = args[3] != EmptyValue.INSTANCE ? ArgEvaluator.toNumber(args[3], ctx) : 0;
                    break;
                case 4:
                    upper = 1;
                    lower = args[3] != EmptyValue.INSTANCE ? ArgEvaluator.toNumber(args[3], ctx) : 0;
                    break;
                case 3:
                    upper = 1;
                    lower = 0;
                    break;
                default:
                    return ErrorValue.VALUE;
            }

            // Bounds are checked before x, mean and deviation are converted, so lower 2 with upper
            // 1 gives NUM even if x is not numeric.
            if (lower >= upper) return ErrorValue.NUM;

            // An EmptyValue x, mean or deviation becomes 0.0. For mean and deviation, that default
            // then fails the positivity checks below with NUM.
            double x = args[0] != EmptyValue.INSTANCE ? ArgEvaluator.toNumber(args[0], ctx) : 0.0;
            // x must lie in [0, 1] whatever the given bounds are.
            if (x < 0 || x > 1) return ErrorValue.NUM;
            double mean = args[1] != EmptyValue.INSTANCE ? ArgEvaluator.toNumber(args[1], ctx) : 0.0;
            if (mean <= 0) return ErrorValue.NUM;
            double deviation = args[2] != EmptyValue.INSTANCE ? ArgEvaluator.toNumber(args[2], ctx) : 0.0;
            if (deviation <= 0) return ErrorValue.NUM;

            double res = StatisticsUtil.truncatedNormalCdf(x, mean, deviation, lower, upper);
            ArgEvaluator.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
