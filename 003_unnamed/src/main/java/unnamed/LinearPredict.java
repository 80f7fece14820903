/*
 * Predicts y at a given x from a straight line fitted to paired known values.
 * PairwiseStatFunction.collectPairedSamples gathers the pairs, StatisticsUtil.linearFit fills the
 * intercept b0 and slope b1, and the prediction is b0 + x * b1. acceptsTailArg returns true only
 * for index 0.
 */
package unnamed;

public final class LinearPredict extends AbstractArrayFunction {
    @Override
    protected final boolean acceptsTailArg(final int index, final Value[] args, final EvalContext2 context) {
        return index == 0;
    }

    @Override
    public final Value evaluate(final Value[] args, final EvalContext2 context) {
        if (args.length != 3) {
            return ErrorValue.ARG_COUNT;
        }
        try {
            final double x = ArgEvaluator.toNumber(args[0], context);
            final DoubleList2 knownX = new DoubleList2();
            final DoubleList2 knownY = new DoubleList2();
            PairwiseStatFunction.collectPairedSamples(args[1], args[2], context, knownX, knownY);
            final MutableDouble b0 = new MutableDouble(0.0);
            final MutableDouble b1 = new MutableDouble(0.0);
            StatisticsUtil.linearFit(knownX, knownY, b0, b1);
            // With b0 = 1, b1 = 2 and x = 3, the prediction is 1 + 3 * 2 = 7.
            final double y = b0.value + x * b1.value;
            return new NumberValue(y);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
