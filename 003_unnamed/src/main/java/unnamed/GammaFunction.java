package unnamed;

/**
 * Calculates the mathematical function known as the Gamma function. It is related to the factorial function as
 * follows: GAMMA(n + 1) == n!
 */
public final class GammaFunction extends AbstractFourArgFunction {

	@Override
	public final Value evaluate(Value[] args, EvalContext context) {
		if (args.length != 1) {
			return ErrorConstants.WRONG_ARG_COUNT;
		}
		try {
			// Any domain handling is left to StatisticsUtil.gamma and checkResult.
			double temp = StatisticsUtil.gamma(ArgumentUtil.getNumber(args[0], context));
			ArgumentUtil.checkResult(temp);
			return new NumberEval(temp);
		} catch (EvalException e) {
			return e.getError();
		}
	}
}
