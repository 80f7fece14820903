package unnamed;

/**
 * Evaluates the beta quantile for a probability and the distribution parameters alpha and beta.
 */
public final class BetaQuantile extends AbstractFourArgFunction {

	@Override
	public final Value evaluate(Value[] args, EvalContext context) {
		if (args.length != 3) {
			return ErrorConstants.WRONG_ARG_COUNT;
		}

		double probability;
		double alpha;
		double beta;

		try {
			probability = ArgumentUtil.getNumber(args[0], context);
			// The probability is accepted on the closed interval [0, 1].
			if (probability < 0. || probability > 1.) {
				return ErrorConstants.INVALID_NUM;
			}

			alpha = ArgumentUtil.getNumber(args[1], context);

			beta = ArgumentUtil.getNumber(args[2], context);
			// Only beta is checked for positivity. alpha goes to the routine unchecked.
			if (beta <= 0.) {
				return ErrorConstants.INVALID_NUM;
			}

			double temp = StatisticsUtil.betaQuantile(probability, alpha, beta);

			ArgumentUtil.checkResult(temp);

			return new NumberEval(temp);
		} catch (EvalException e) {
			return e.getError();
		}
	}
}
