/*
 * Checks three numeric arguments and returns StatisticsUtil.criticalBinomial of them as a
 * NumberValue. A wrong argument count gives VALUE and out-of-range input gives NUM, while any
 * ErrorValueException from conversion or the result check yields the error it carries.
 */
package unnamed;

public final class BetaQuantileFunction extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        if (args.length != 3) return ErrorValue.VALUE;

        try {
            double p = ArgEvaluator.toNumber(args[0], ctx);
            if (p < 0 || p >= Integer.MAX_VALUE) return ErrorValue.NUM;
            // p is range-checked before MathFunctions.truncate runs, so a value such as
            // 2147483646.9 still passes the test.
            p = MathFunctions.truncate(p);

            double a = ArgEvaluator.toNumber(args[1], ctx);
            // a and b must both lie strictly between 0 and 1, so 0 or 1 itself gives NUM.
            if (a <= 0 || a >= 1) return ErrorValue.NUM;

            double b = ArgEvaluator.toNumber(args[2], ctx);
            if (b <= 0 || b >= 1) return ErrorValue.NUM;

            double res = StatisticsUtil.criticalBinomial(p, a, b);
            ArgEvaluator.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
