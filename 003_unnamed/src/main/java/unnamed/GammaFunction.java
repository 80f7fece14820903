package unnamed;

/**
 * Calculates the mathematical function known as the Gamma function. It is related to the factorial function as
 * follows: GAMMA(n + 1) == n!
 */
public final class GammaFunction extends AbstractFourArgFunction {

	@Override
	public final Value evaluate(Value[] args, EvalContext2 context) {
		if (args.length != 1) {
			return ErrorValue.WRONG_ARG_COUNT;
		}
		try {
			// Any domain handling is left to StatisticsUtil.gamma and checkResult.
			double temp = StatisticsUtil.gamma(ArgEvaluator.toNumber(args[0], context));
			ArgEvaluator.checkResult(temp);
			return new NumberValue(temp);
		} catch (ErrorValueException e) {
			return e.getError();
		}
	}
}
