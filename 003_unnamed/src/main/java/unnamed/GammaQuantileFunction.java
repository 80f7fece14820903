/*
 * Checks p strictly inside (0, 1), a positive a and a third argument truncated to a whole number
 * of at least 1, then returns StatisticsUtil.gammaQuantile(p, a, b). Any ErrorValueException
 * becomes its error.
 */
package unnamed;

public final class GammaQuantileFunction extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        if (args.length != 3) return ErrorValue.VALUE;

        try {
            double p = ArgEvaluator.toNumber(args[0], ctx);
            // The test is written as a negated conjunction, so a NaN p also fails it and gives
            // NUM.
            if (!(p > 0 && p < 1)) return ErrorValue.NUM;

            double a = ArgEvaluator.toNumber(args[1], ctx);
            if (a <= 0) return ErrorValue.NUM;

            double b = ArgEvaluator.toNumber(args[2], ctx);

            // truncate the third argument
            b = b >= 0 ? Math.floor(b) : Math.ceil(b);

            // This is tested after truncation, so 1.9 becomes 1 and passes, while 0.9 becomes 0
            // and fails.
            if (b < 1) return ErrorValue.NUM;

            double res = StatisticsUtil.gammaQuantile(p, a, b);
            ArgEvaluator.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
