/*
 * Converts four numeric arguments, rejects any negative one and truncates each. If the truncated
 * values form an accepted combination, it returns StatisticsUtil.betaPdf of them. Errors raised
 * during conversion or by checkResult come back as the returned error value.
 */
package unnamed;

public final class BetaPdf extends AbstractFourArgFunction {

    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        try {
            if (args.length != 4)
                return ErrorValue.ARG_COUNT;

            final double _x = ArgEvaluator.toNumber(args[0], context);
            final double _a = ArgEvaluator.toNumber(args[1], context);
            final double _b = ArgEvaluator.toNumber(args[2], context);
            final double _c = ArgEvaluator.toNumber(args[3], context);

            if (_x < 0 || _a < 0 || _b < 0 || _c < 0)
                return ErrorValue.INVALID_NUMBER;
            final double x = MathFunctions.truncate(_x);
            final double a = MathFunctions.truncate(_a);
            final double b = MathFunctions.truncate(_b);
            final double c = MathFunctions.truncate(_c);

            // With a = 3, b = 2 and c = 4, x must satisfy 1 <= x <= 2, because a - c + b = 1 and
            // min(a, b) = 2. An a or b above c is rejected outright.
            if (x > Math.min(a, b) || x < a - c + b || a > c || b > c)
                return ErrorValue.INVALID_NUMBER;       // out of range
            double pdf = StatisticsUtil.betaPdf(x, a, b, c);
            ArgEvaluator.checkResult(pdf);
            return new NumberValue(pdf);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
