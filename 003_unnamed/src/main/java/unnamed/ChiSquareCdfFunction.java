/*
 * Checks a non-negative x and a whole-number df of at least 1 and at most 1E10, then returns
 * StatisticsUtil.chiSquareCdf(x, df). Any ErrorValueException becomes its error.
 */
package unnamed;

public final class ChiSquareCdfFunction extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        if (args.length != 2) return ErrorValue.VALUE;

        try {
            double x = ArgEvaluator.toNumber(args[0], ctx);
            if (x < 0) return ErrorValue.NUM;

            double df = ArgEvaluator.toNumber(args[1], ctx);
            if (df < 1) return ErrorValue.NUM;

            // df is at least 1 here, so only the floor applies and 2.9 becomes 2. The 1E10 cap is
            // tested after flooring.
            df = df >= 0 ? Math.floor(df) : Math.ceil(df);
            if (df > 1E10) return ErrorValue.NUM;

            double res = StatisticsUtil.chiSquareCdf(x, df);
            ArgEvaluator.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
