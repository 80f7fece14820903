/*
 * Reads a probability in [0, 1] and degrees of freedom of at least 1, truncates the degrees of
 * freedom, and returns the value StatisticsUtil.tQuantile gives for the two.
 */
package unnamed;

/**
 * The class implements the ChiSquareQuantile algorithm.
 */
public final class ChiSquareQuantile extends AbstractFourArgFunction
{

  @Override
  public final Value evaluate(final Value[] args, final EvalContext2 context)
  {
    double probability;
    double degOfFreedom;

    // Any ErrorValueException thrown while converting the arguments or checking the result is
    // returned as its error value.
    try
    {
      probability = ArgEvaluator.toNumber(args[0], context);
      if (probability < 0. || probability > 1.)
      {
        return ErrorValue.INVALID_NUM;
      }

      degOfFreedom = ArgEvaluator.toNumber(args[1], context);
      if (degOfFreedom < 1.d)
      {
        return ErrorValue.INVALID_NUM;
      }
      degOfFreedom = MathFunctions.truncate(degOfFreedom);

      final double temp = StatisticsUtil
          .tQuantile(probability, degOfFreedom);
      ArgEvaluator.checkResult(temp);

      return new NumberValue(temp);
    } catch (final ErrorValueException e)
    {
      return e.getError();
    }
  }
}
