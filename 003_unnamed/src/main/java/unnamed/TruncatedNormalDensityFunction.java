package unnamed;

public final class TruncatedNormalDensityFunction extends AbstractFourArgFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        try {
            // When the bound arguments are omitted or empty, the lower bound is 0 and the upper
            // bound is 1.
            double lower, upper = 1;

            switch (args.length) {
                // With five arguments this case falls through into case 4, so the lower bound is
                // read in both cases.
                case 5:
                    if (args[4] != EmptyValue.INSTANCE) {
                        upper = ArgumentUtil.toDouble(args[4], ctx);
                    }
                case 4:
                    if (args[3] != EmptyValue.INSTANCE) {
                        lower = ArgumentUtil.toDouble(args[3], ctx);
                    } else {
                        lower = 0;
                    }
                    break;
                case 3:
                    lower = 0;
                    break;
                default:
                    return ErrorConstants.VALUE;
            }

            double x = ArgumentUtil.toDouble(args[0], ctx);
            double mean = ArgumentUtil.toDouble(args[1], ctx);
            double deviation = ArgumentUtil.toDouble(args[2], ctx);

            // x must lie within [lower, upper], the bounds must differ, and both mean and
            // deviation must be positive.
            if (x < lower || x > upper || lower == upper || mean <= 0 || deviation <= 0)
                return ErrorConstants.NUM;

            double res = StatisticsUtil.truncatedNormalDensity(x, mean, deviation, lower, upper);
            ArgumentUtil.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
