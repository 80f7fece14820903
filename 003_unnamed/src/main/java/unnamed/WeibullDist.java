package unnamed;

/**
 * Evaluates the Weibull distribution at x for the given shape and scale.
 */
public final class WeibullDist extends AbstractFourArgFunction
{
  @Override
  public final Value evaluate(final Value[] args, final EvalContext context)
  {

    if (args.length != 3)
    {
      return ErrorConstants.WRONG_ARG_COUNT;
    }

    try
    {
      final double x = ArgumentUtil.getNumber(args[0], context);
      final double shape = ArgumentUtil.getNumber(args[1], context);

      final double beta = ArgumentUtil.getNumber(args[2], context);
      // Only the scale beta is checked. x and shape go to the routine as read.
      if (beta <= 0d)
      {
        return ErrorConstants.INVALID_NUM;
      }

      final double result = StatisticsUtil.weibull(x, shape, beta);
      ArgumentUtil.checkResult(result);
      return new NumberEval(result);
    } catch (final EvalException e)
    {
      return e.getError();
    }
  }
}
