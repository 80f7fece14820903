package unnamed;

/**
 * The class implements the ChiSquareQuantile algorithm.
 */
public final class ChiSquareQuantile extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(final Value[] args, final EvalContext context)
  {
    double probability;
    double degOfFreedom;

    try
    {
      probability = ArgumentUtil.getNumber(args[0], context);
      // The probability is accepted on the closed interval [0, 1].
      if (probability < 0. || probability > 1.)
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

      final double temp = StatisticsUtil
          .chiSquareQuantile(probability, degOfFreedom);
      ArgumentUtil.checkResult(temp);

      return new NumberEval(temp);
    } catch (final EvalException e)
    {
      return e.getError();
    }
  }
}
