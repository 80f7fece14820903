/*
 * Returns MathFunctions.logGamma of a single strictly positive argument. Any other argument count
 * yields ARG_COUNT, and errors from conversion or checkResult are returned as values.
 */
package unnamed;

public final class LogGamma extends AbstractFourArgFunction {
    @Override public final Value evaluate(final Value[] args, final EvalContext2 context) {
        try {
            if (args.length != 1) {
                return ErrorValue.ARG_COUNT;
            }
            double x = ArgEvaluator.toNumber(args[0], context);
            if (x <= 0d)
                return ErrorValue.INVALID_NUMBER;
            double lgma = MathFunctions.logGamma(x);
            ArgEvaluator.checkResult(lgma);
            return new NumberValue(lgma);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
