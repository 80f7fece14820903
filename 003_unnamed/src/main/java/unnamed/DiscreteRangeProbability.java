package unnamed;

/**
 * A function for a discrete random variable that computes the probability of the corresponding value being in
 * the interval <code>[lowerLimit, upperLimit]</code>
 * <p/>
 * If <code>upperLimit</code> is not provided this function computes the probability of the value being exactly
 * <code>lowerLimit</code> hence, this function is useful for both computing cumulative probability
 * of discrete random variable or a probability mass function of this random variable
 */
public final class DiscreteRangeProbability extends AbstractArrayFunction
{


  @Override
  protected final boolean acceptsTailArg(final int index, final Value[] args,
    final EvalContext2 context)
  {
    // Only indices 2 and 3, the lower and upper limits, are accepted as tail arguments.
    return index == 2 || index == 3;
  }

  @Override
  public final Value evaluate(final Value[] args, final EvalContext2 context)
  {

    try
    {
      final double upperLimit;
      switch (args.length)
      {
        case 3:
          // With no upper limit, the result is the probability of exactly the lower limit.
          upperLimit = Double.NaN;
          break;
        case 4:
          // An empty fourth argument behaves as if it were omitted.
          upperLimit = args[3] != EmptyValue.INSTANCE ? ArgEvaluator.toNumber(args[3], context)
              : Double.NaN;
          break;
        default:
          return ErrorValue.WRONG_ARG_COUNT;
      }

      final DoubleList2 values = new DoubleList2();
      final DoubleList2 probabilities = new DoubleList2();
      PairwiseStatFunction.collectPairedSamples(args[0], args[1], context, values, probabilities);

      // Values and probabilities must pair one to one.
      if (values.size() != probabilities.size())
      {
        return ErrorValue.NA;
      }

      final double lowerLimit = ArgEvaluator.toNumber(args[2], context);
      final double upperLimit0 = Double.isNaN(upperLimit) ? lowerLimit : upperLimit;

      final int n = values.size();
      if (n <= 0)
      {
        throw new ErrorValueException(ErrorValue.INSUFFICIENT_DATA);
      }

      double result;
      // An inverted interval gives 0 without validating the probabilities.
      if (upperLimit0 < lowerLimit)
      {
        result = 0.0;
      } else
      {
        double sum = 0.0;
        result = 0.0;

        for (int i = 0; i < n; ++i)
        {
          final double prob = probabilities.get(i);
          // A single probability outside [0, 1] aborts with INVALID_NUM.
          if (prob < 0. || prob > 1.)
          {
            throw new ErrorValueException(ErrorValue.INVALID_NUM);
          }
          sum += prob;

          final double value = values.get(i);
          if (value >= lowerLimit && value <= upperLimit0)
          {
            result += prob;
          }
        }

        // The probabilities must sum to 1 within a rounding tolerance of [n * 2] * ULP.
        if (Math.abs(sum - 1.) > n * 2. * Math.ulp(1.))
        {
          throw new ErrorValueException(ErrorValue.INVALID_NUM);
        }
      }
      return new NumberValue(result);
    } catch (final ErrorValueException ex)
    {
      return ex.getError();
    }
  }
}
