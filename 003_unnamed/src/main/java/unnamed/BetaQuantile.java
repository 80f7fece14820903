package unnamed;

/**
 * Evaluates the beta quantile for a probability and the distribution parameters alpha and beta.
 */
public final class BetaQuantile extends AbstractFourArgFunction {

	@Override
	public final Value evaluate(Value[] args, EvalContext2 context) {
		if (args.length != 3) {
			return ErrorValue.WRONG_ARG_COUNT;
		}

		double probability;
		double alpha;
		double beta;

		try {
			probability = ArgEvaluator.toNumber(args[0], context);
			// The probability is accepted on the closed interval [0, 1].
			if (probability < 0. || probability > 1.) {
				return ErrorValue.INVALID_NUM;
			}

			alpha = ArgEvaluator.toNumber(args[1], context);
			if (alpha <= 0.) {
				return ErrorValue.INVALID_NUM;
			}

			beta = ArgEvaluator.toNumber(args[2], context);
			// beta is checked for positivity as well.
			if (beta <= 0.) {
				return ErrorValue.INVALID_NUM;
			}

			double temp = StatisticsUtil.betaQuantile(probability, alpha, beta);

			ArgEvaluator.checkResult(temp);

			return new NumberValue(temp);
		} catch (ErrorValueException e) {
			return e.getError();
		}
	}
}
