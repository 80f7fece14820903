package unnamed;

public final class GammaQuantileFunction extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        if (args.length != 3) return ErrorConstants.VALUE;

        try {
            double p = ArgumentUtil.toDouble(args[0], ctx);
            // Written as a negation so that a NaN p is rejected as well, since every comparison
            // with NaN is false.
            if (!(p > 0 && p < 1)) return ErrorConstants.NUM;

            double a = ArgumentUtil.toDouble(args[1], ctx);
            if (a <= 0) return ErrorConstants.NUM;

            double b = ArgumentUtil.toDouble(args[2], ctx);

            // truncate the third argument
            b = b >= 0 ? Math.floor(b) : Math.ceil(b);

            // The check runs after truncation, so b = 1.5 passes as 1 while b = 0.9 becomes 0 and
            // is rejected.
            if (b < 1) return ErrorConstants.NUM;

            double res = StatisticsUtil.gammaQuantile(p, a, b);
            ArgumentUtil.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
