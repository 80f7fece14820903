/*
 * Checks for exactly three arguments, converts x, shape and scale, and returns
 * StatisticsUtil.weibull for them or the first error met.
 */
package unnamed;

/**
 * Evaluates the Weibull distribution at x for the given shape and scale.
 */
public final class WeibullDist extends AbstractFourArgFunction
{
  @Override
  public final Value evaluate(final Value[] args, final EvalContext2 context)
  {

    if (args.length != 3)
    {
      return ErrorValue.WRONG_ARG_COUNT;
    }

    try
    {
      final double x = ArgEvaluator.toNumber(args[0], context);
      final double shape = ArgEvaluator.toNumber(args[1], context);

      final double beta = ArgEvaluator.toNumber(args[2], context);
      // Only the scale is range-checked here; x and shape reach StatisticsUtil.weibull as read.
      if (beta <= 0d)
      {
        return ErrorValue.INVALID_NUM;
      }

      final double result = StatisticsUtil.weibull(x, shape, beta);
      ArgEvaluator.checkResult(result);
      return new NumberValue(result);
    } catch (final ErrorValueException e)
    {
      return e.getError();
    }
  }
}
