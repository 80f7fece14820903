/*
 * Validates four arguments, a count x, a number of trials, a probability and a flag, then returns
 * StatisticsUtil.binomialDistribution of them as a NumberValue. Count and trials are floored after
 * their sign checks and compared afterwards. A conversion or result error surfaces as the
 * ErrorValue carried by the caught exception.
 */
package unnamed;

public final class BinomialCdfFunction extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        if (args.length != 4) return ErrorValue.VALUE;

        try {
            double x = ArgEvaluator.toNumber(args[0], ctx);

            if (x < 0) return ErrorValue.NUM;
            // x is already known to be non-negative here, so only the floor branch applies and 3.9
            // becomes 3.
            x = x >= 0 ? Math.floor(x) : Math.ceil(x);

            double trials = ArgEvaluator.toNumber(args[1], ctx);
            if (trials < 0) {
                return ErrorValue.NUM;
            }
            trials = trials >= 0 ? Math.floor(trials) : Math.ceil(trials);

            // The comparison uses the floored values, so x = 5.8 with trials = 5.2 passes as 5
            // against 5.
            if (x > trials) {
                return ErrorValue.NUM;
            }

            double prob = ArgEvaluator.toNumber(args[2], ctx);
            if (prob < 0 || prob > 1) return ErrorValue.NUM;

            Boolean isCumulative = ValueConverter.toBoolean(ValueConverter.dereference(args[3], ctx), true);
            // A null conversion result is turned into false before it is passed as the last
            // argument.
            boolean cumulative = isCumulative == null ? false : isCumulative;
            double res = StatisticsUtil.binomialDistribution(x, trials, prob, cumulative);

            ArgEvaluator.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
