package unnamed;

/**
 * Evaluates the normal distribution at x for the given mean and standard deviation; the fourth argument is a
 * logical flag passed on to the statistics routine.
 */
public final class NormalCdf extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(Value[] args, EvalContext context)
  {
    // Takes four arguments: x, the mean, the standard deviation and the flag.
    if (args.length != 4)
    {
      return ErrorConstants.WRONG_ARG_COUNT;
    }
    double x, mu, sigma;
    try
    {
      x = ArgumentUtil.getNumber(args[0], context);
      mu = ArgumentUtil.getNumber(args[1], context);
      sigma = ArgumentUtil.getNumber(args[2], context);
      // sigma must be strictly positive.
      if (sigma <= 0)
      {
        return ErrorConstants.INVALID_NUM;
      }
      Boolean cumulative = ValueConverter.asBoolean(ValueConverter.evaluateArg(args[3], context),
          false);
      // A flag that converts to null is taken as false.
      double temp = StatisticsUtil.normalCdf(x, mu, sigma, cumulative != null ? cumulative : false);
      ArgumentUtil.checkResult(temp);
      return new NumberEval(temp);
    } catch (EvalException e)
    {
      return e.getError();
    }

  }
}
