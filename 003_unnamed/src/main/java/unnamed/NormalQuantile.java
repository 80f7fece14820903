package unnamed;

/**
 * Function that returns the inverse of the normal cumulative distribution function
 */

public final class NormalQuantile extends AbstractFourArgFunction
{
  /**
   * Evaluates the inverse of the standard normal cumulative distribution function
   *
   * @param args excel function arguments
   * @param context evaluation context
   * @return the valued function call or an error if computation fails or incorrect number of
   * arguments is supplied
   */
  @Override
  public final Value evaluate(final Value[] args, final EvalContext2 context)
  {
    if (args.length != 1)
    {
      return ErrorValue.WRONG_ARG_COUNT;
    }
    try
    {
      final double z = ArgEvaluator.toNumber(args[0], context);
      // Both endpoints are excluded, because the quantile at 0 or at 1 is infinite. Either gives
      // INVALID_NUM.
      if (z <= 0. || z >= 1.)
      {
        return ErrorValue.INVALID_NUM;
      }
      final double result = StatisticsUtil.normalQuantile(z);
      ArgEvaluator.checkResult(result);
      return new NumberValue(result);
    } catch (final ErrorValueException e)
    {
      return e.getError();
    }
  }
}
