package unnamed;

/**
 * This function evaluates the cumulative binomial distribution function at a specific trial. This function is useful in problems with a finite number of trials (fixed sample size) with
 * a discrete random variable, where each trial can have only two outcomes, assuming p stays the same (e.g., flipping a coin or determining who is at fault in a two-care accident).
 */
public final class BinomialCdf extends AbstractFourArgFunction {

	@Override
	public final Value evaluate(Value[] args, EvalContext2 context) {
		if (args.length != 3) {
			return ErrorValue.WRONG_ARG_COUNT;
		}

		double x, n, p;

		try {
			x = ArgEvaluator.toNumber(args[0], context);
			// The sign is checked before truncation, so every negative input is rejected.
			if (x < 0) {
				return ErrorValue.INVALID_NUM;
			}
			x = MathFunctions.truncate(x);

			n = ArgEvaluator.toNumber(args[1], context);
			// n must be at least 1 and is then truncated to a whole number of trials.
			if (n < 1) {
				return ErrorValue.INVALID_NUM;
			}
			n = MathFunctions.truncate(n);

			p = ArgEvaluator.toNumber(args[2], context);
			// p is a probability. Both endpoints, 0 and 1, are allowed.
			if (p < 0 || p > 1) {
				return ErrorValue.INVALID_NUM;
			}

			double temp = StatisticsUtil.binomialCdf(x, n, p);

			ArgEvaluator.checkResult(temp);

			return new NumberValue(temp);
		} catch (ErrorValueException e) {
			return e.getError();
		}
	}
}
