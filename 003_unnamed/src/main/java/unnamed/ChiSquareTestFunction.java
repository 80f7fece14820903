/*
 * Sums (observed - expected)^2 / expected over paired values and passes the sum, with degrees of
 * freedom taken from the first argument's shape, to StatisticsUtil.chiSquareDistribution. The
 * first argument must be a ValueMatrix or Array2DValue. PairwiseStatFunction.collectPairedSamples
 * then fills the two lists in step from both arguments. A zero expectation returns DIV_ZERO before
 * any term is summed, and an ErrorValueException from collection or the result check becomes its
 * error.
 */
package unnamed;

public class ChiSquareTestFunction extends AbstractPairFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        if (args.length != 2) return ErrorValue.VALUE;

        try {
            int rows, columns;
            if (args[0] instanceof ValueMatrix) {
                ValueMatrix m = (ValueMatrix) args[0];
                rows = m.getRowCount();
                columns = m.getColumnCount();
            } else if (args[0] instanceof Array2DValue) {
                Array2DValue a = (Array2DValue) args[0];
                rows = a.getHeight();
                columns = a.getWidth();
            } else {
                return ErrorValue.NOT_AVAILABLE;
            }

            // For a single row or column the degrees of freedom are n - 1, where n is the larger
            // dimension, so a 3x1 range gives 2; otherwise they are (rows - 1) * (columns - 1).
            // A single cell leaves none and yields NOT_AVAILABLE.
            int n = Math.max(rows, columns);
            if (n == 1) return ErrorValue.NOT_AVAILABLE;
            int df = (rows > 1 && columns > 1) ? (rows - 1) * (columns - 1) : n - 1;

            DoubleList2 observations = new DoubleList2();
            DoubleList2 expectations = new DoubleList2();
            PairwiseStatFunction.collectPairedSamples(args[0], args[1], ctx,
                    observations, expectations);

            // This is scanned before summing because every term divides by its expectation.
            for (int i = 0; i < expectations.size(); i++) {
                if (expectations.get(i) == 0) {
                    return ErrorValue.DIV_ZERO;
                }
            }

            assert observations.size() == expectations.size();

            // (x - y) ** 2 / y
            double xm = 0;
            for (int i = 0; i < observations.size(); i++) {
                double x = observations.get(i);
                double y = expectations.get(i);

                double tmp = x - y;
                // For example, observed 12 and expected 10 add 2*2/10 = 0.4.
                xm += tmp * tmp / y;
            }

            double res;
            // Each term is a square divided by y, so the sum can only go negative when some
            // expectation is negative. That case produces NaN, which then goes to checkResult like
            // any other result.
            if (xm < 0.0) {
                res = Double.NaN;
            } else {
                res = StatisticsUtil.chiSquareDistribution(xm, df, false, false);
            }

            ArgEvaluator.checkResult(res);
            return new NumberValue(res);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }
}
