/*
 * Checks a probability p in (0, 1] and a whole-number df between 1 and 1E10, then returns
 * StatisticsUtil.chiSquareQuantile(p, df). Any ErrorValueException becomes its error.
 */
package unnamed;

public final class ChiSquareQuantileFunction extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        if (args.length != 2) return ErrorValue.VALUE;

        try {
            double p = ArgEvaluator.toNumber(args[0], ctx);
            // A p of 0 gives NUM, but exactly 1 is accepted.
            if (p <= 0 || p > 1) return ErrorValue.NUM;

            double df = ArgEvaluator.toNumber(args[1], ctx);
            if (df < 1) return ErrorValue.NUM;

            // After the df < 1 test only flooring can apply, so 3.7 becomes 3.
            df = df >= 0 ? Math.floor(df) : Math.ceil(df);
            if (df > 1E10) return ErrorValue.NUM;

            double res = StatisticsUtil.chiSquareQuantile(p, df);
            ArgEvaluator.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
