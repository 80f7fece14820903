package unnamed;

/**
 * Returns the Gamma probability density function at x given the distribution parameters: alpha (shape) and beta
 * (scale).
 */
public final class GammaPdf2 extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(Value[] args, EvalContext2 context)
  {
    if (args.length != 3)
    {
      return ErrorValue.WRONG_ARG_COUNT;
    }

    try
    {
      double x = ArgEvaluator.toNumber(args[0], context);
      // x must be strictly positive. Zero and negative values give INVALID_NUM.
      if (x <= 0d)
      {
        return ErrorValue.INVALID_NUM;
      }

      // Parameter alpha is the shape parameter.
      double alpha = ArgEvaluator.toNumber(args[1], context);

      // Parameter beta acts as a scale parameter. the inverse of beta is the rate parameter.
      double beta = ArgEvaluator.toNumber(args[2], context);
      // Only beta is range-checked here. alpha is passed on as read.
      if (beta <= 0d)
      {
        return ErrorValue.INVALID_NUM;
      }
      double temp = StatisticsUtil.gammaPdf(x, alpha, beta);
      ArgEvaluator.checkResult(temp);
      return new NumberValue(temp);
    } catch (ErrorValueException ex)
    {
      return ex.getError();
    }
  }
}
