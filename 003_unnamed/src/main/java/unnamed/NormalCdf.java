package unnamed;

/**
 * Evaluates the normal distribution at x for the given mean and standard deviation; the fourth argument is a
 * logical flag passed on to the statistics routine.
 */
public final class NormalCdf extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(Value[] args, EvalContext2 context)
  {
    // Takes four arguments: x, the mean, the standard deviation and the flag.
    if (args.length != 4)
    {
      return ErrorValue.WRONG_ARG_COUNT;
    }
    double x, mu, sigma;
    try
    {
      x = ArgEvaluator.toNumber(args[0], context);
      mu = ArgEvaluator.toNumber(args[1], context);
      sigma = ArgEvaluator.toNumber(args[2], context);
      // sigma must be strictly positive.
      if (sigma <= 0)
      {
        return ErrorValue.INVALID_NUM;
      }
      Boolean cumulative = ValueConverter.toBoolean(ValueConverter.dereference(args[3], context),
          false);
      // A flag that converts to null is taken as false.
      double temp = StatisticsUtil.normalCdf(x, mu, sigma, cumulative != null ? cumulative : false);
      ArgEvaluator.checkResult(temp);
      return new NumberValue(temp);
    } catch (ErrorValueException e)
    {
      return e.getError();
    }

  }
}
