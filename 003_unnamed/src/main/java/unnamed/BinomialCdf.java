package unnamed;

/**
 * This function evaluates the cumulative binomial distribution function at a specific trial. This function is useful in problems with a finite number of trials (fixed sample size) with
 * a discrete random variable, where each trial can have only two outcomes, assuming p stays the same (e.g., flipping a coin or determining who is at fault in a two-care accident).
 */
public final class BinomialCdf extends AbstractFourArgFunction {

	@Override
	public final Value evaluate(Value[] args, EvalContext context) {
		if (args.length != 3) {
			return ErrorConstants.WRONG_ARG_COUNT;
		}

		double x, n, p;

		try {
			x = ArgumentUtil.getNumber(args[0], context);
			// The sign is checked before truncation, so every negative input is rejected.
			if (x < 0) {
				return ErrorConstants.INVALID_NUM;
			}
			x = NumberUtil.truncate(x);

			n = ArgumentUtil.getNumber(args[1], context);
			// n must be at least 1 and is then truncated to a whole number of trials.
			if (n < 1) {
				return ErrorConstants.INVALID_NUM;
			}
			n = NumberUtil.truncate(n);

			p = ArgumentUtil.getNumber(args[2], context);
			// p is a probability. Both endpoints, 0 and 1, are allowed.
			if (p < 0 || p > 1) {
				return ErrorConstants.INVALID_NUM;
			}

			double temp = StatisticsUtil.binomialCdf(x, n, p);

			ArgumentUtil.checkResult(temp);

			return new NumberEval(temp);
		} catch (EvalException e) {
			return e.getError();
		}
	}
}
