package unnamed;

/**
 * Evaluates the normal probability density at x for the given mean and standard deviation.
 */
public final class NormalPdf extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(Value[] args, EvalContext2 context)
  {
    // Takes exactly three arguments: x, the mean and the standard deviation.
    if (args.length != 3)
    {
      return ErrorValue.WRONG_ARG_COUNT;
    }

    try
    {
      double x = ArgEvaluator.toNumber(args[0], context);
      double mu = ArgEvaluator.toNumber(args[1], context);
      double sigma = ArgEvaluator.toNumber(args[2], context);

      double temp = StatisticsUtil.normalPdf(x, mu, sigma);
      ArgEvaluator.checkResult(temp);
      return new NumberValue(temp);
    } catch (ErrorValueException ex)
    {
      // Argument and result errors are returned as values, not thrown.
      return ex.getError();
    }
  }
}
