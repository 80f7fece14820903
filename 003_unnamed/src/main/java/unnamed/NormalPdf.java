package unnamed;

/**
 * Evaluates the normal probability density at x for the given mean and standard deviation.
 */
public final class NormalPdf extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(Value[] args, EvalContext context)
  {
    // Takes exactly three arguments: x, the mean and the standard deviation.
    if (args.length != 3)
    {
      return ErrorConstants.WRONG_ARG_COUNT;
    }

    try
    {
      double x = ArgumentUtil.getNumber(args[0], context);
      double mu = ArgumentUtil.getNumber(args[1], context);
      double sigma = ArgumentUtil.getNumber(args[2], context);

      double temp = StatisticsUtil.normalPdf(x, mu, sigma);
      ArgumentUtil.checkResult(temp);
      return new NumberEval(temp);
    } catch (EvalException ex)
    {
      // Argument and result errors are returned as values, not thrown.
      return ex.getError();
    }
  }
}
