package unnamed;

/**
 * Returns the Gamma probability density function at x given the distribution parameters: alpha (shape) and beta
 * (scale).
 */
public final class GammaPdf2 extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(Value[] args, EvalContext context)
  {
    if (args.length != 3)
    {
      return ErrorConstants.WRONG_ARG_COUNT;
    }

    try
    {
      double x = ArgumentUtil.getNumber(args[0], context);
      // x must be strictly positive. Zero and negative values give INVALID_NUM.
      if (x <= 0d)
      {
        return ErrorConstants.INVALID_NUM;
      }

      // Parameter alpha is the shape parameter.
      double alpha = ArgumentUtil.getNumber(args[1], context);

      // Parameter beta acts as a scale parameter. the inverse of beta is the rate parameter.
      double beta = ArgumentUtil.getNumber(args[2], context);
      // Only beta is range-checked here. alpha is passed on as read.
      if (beta <= 0d)
      {
        return ErrorConstants.INVALID_NUM;
      }
      double temp = StatisticsUtil.gammaPdf(x, alpha, beta);
      ArgumentUtil.checkResult(temp);
      return new NumberEval(temp);
    } catch (EvalException ex)
    {
      return ex.getError();
    }
  }
}
