/*
 * Converts three arguments to numbers and validates each in turn. Returns StatisticsUtil.chiSquare
 * for x, the truncated degrees of freedom and the behavior code, or the error value of the first
 * step that fails.
 */
package unnamed;

/**
 * Implements the ChiSquareDist algorithm.
 */
public final class ChiSquareDist extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(final Value[] args, final EvalContext2 context)
  {
    if (args.length != 3)
    {
      return ErrorValue.WRONG_ARG_COUNT;
    }

    double x;
    double degOfFreedom;
    double behavior;

    try
    {
      x = ArgEvaluator.toNumber(args[0], context);
      if (x < 0.d)
      {
        return ErrorValue.INVALID_NUM;
      }

      degOfFreedom = ArgEvaluator.toNumber(args[1], context);
      if (degOfFreedom < 1.d)
      {
        return ErrorValue.INVALID_NUM;
      }
      degOfFreedom = MathFunctions.truncate(degOfFreedom);

      // The behavior code is rounded before the test, so only inputs that round to 1 or 2 pass;
      // any other value yields INVALID_NUM.
      behavior = MathFunctions.roundToInt(ArgEvaluator.toNumber(args[2], context));
      if (behavior != 1 && behavior != 2)
      {
        return ErrorValue.INVALID_NUM;
      }

      final double temp = StatisticsUtil.chiSquare(x, degOfFreedom, behavior);

      ArgEvaluator.checkResult(temp);

      return new NumberValue(temp);
    } catch (final ErrorValueException e)
    {
      return e.getError();
    }
  }
}
