package unnamed;

/**
 * Implements the ChiSquareDist algorithm.
 */
public final class ChiSquareDist extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(final Value[] args, final EvalContext context)
  {
    if (args.length != 3)
    {
      return ErrorConstants.WRONG_ARG_COUNT;
    }

    double x;
    double degOfFreedom;
    double behavior;

    try
    {
      x = ArgumentUtil.getNumber(args[0], context);
      // x cannot be negative, but zero is allowed.
      if (x < 0.d)
      {
        return ErrorConstants.INVALID_NUM;
      }

      degOfFreedom = ArgumentUtil.getNumber(args[1], context);
      // Degrees of freedom must be at least 1 and are then truncated to a whole number.
      if (degOfFreedom < 1.d)
      {
        return ErrorConstants.INVALID_NUM;
      }
      degOfFreedom = NumberUtil.truncate(degOfFreedom);

      // behavior is rounded to an integer and must be 1 or 2. Any other value gives INVALID_NUM.
      behavior = NumberUtil.roundToInt(ArgumentUtil.getNumber(args[2], context));
      if (behavior != 1 && behavior != 2)
      {
        return ErrorConstants.INVALID_NUM;
      }

      final double temp = StatisticsUtil.chiSquare(x, degOfFreedom, behavior);

      ArgumentUtil.checkResult(temp);

      return new NumberEval(temp);
    } catch (final EvalException e)
    {
      return e.getError();
    }
  }
}
