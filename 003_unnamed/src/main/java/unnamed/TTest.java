/*
 * Returns the t-test probability for two arrays of observations. evaluate checks the four
 * arguments and reads the arrays, keeping positions with NaN gaps for type 1 or packing them for
 * types 2 and 3. It then computes t and its degrees of freedom, and multiplies the tDistribution
 * value of |t| by the number of tails. computeMeanAndVariance supplies the mean, variance and
 * non-NaN count of each sample for types 2 and 3.
 */
package unnamed;

/**
 * Impl for TTest(). Evaluates the one- or two-tailed probability of a t-test on two arrays of observations:
 * paired (type 1), two samples with equal variance (type 2) or with unequal variance (type 3).
 */
public class TTest extends AbstractArrayFunction
{

  /**
   * Averages only the non-NaN entries and divides the summed squared deviations by count − 1.
   * Fewer than two entries, or fewer than two non-NaN ones, raise INSUFFICIENT_DATA. For [2, NaN,
   * 4, 6] the count is 3, the mean 4 and the variance 8 / 2 = 4.
   */
  private static void computeMeanAndVariance(final DoubleList2 array, final MutableDouble variance,
    final MutableDouble mean, final DimsHolder count) throws ErrorValueException
  {
    final int N = array.size();
    if (N < 2)
    {
      throw new ErrorValueException(ErrorValue.INSUFFICIENT_DATA);
    }

    count.count = 0;
    mean.value = 0d;
    for (int i = 0; i < N; ++i)
    {
      final double xi = array.get(i);
      if (!Double.isNaN(xi))
      {
        mean.value += xi;
        ++count.count;
      }
    }
    if (count.count < 2)
    {
      throw new ErrorValueException(ErrorValue.INSUFFICIENT_DATA);
    }
    mean.value /= count.count;

    variance.value = 0d;
    for (int i = 0; i < N; ++i)
    {
      final double xi = array.get(i);
      if (!Double.isNaN(xi))
      {
        final double diff = xi - mean.value;
        variance.value += diff * diff;
      }
    }
    variance.value /= count.count - 1;
  }

  @Override
  protected final boolean acceptsTailArg(final int index, final Value[] args,
    final EvalContext2 context)
  {
    return index == 2 || index == 3;
  }

  @Override
  public final Value evaluate(final Value[] args, final EvalContext2 context)
  {
    if (args.length == 4)
    {

      // Any empty argument, including an empty tails or type, is rejected as INVALID_NUM before
      // anything is read.
      for (int j = 0; j < args.length; ++j)
      {
        if (args[j] == EmptyValue.INSTANCE)
        {
          return ErrorValue.INVALID_NUM;
        }
      }

      try
      {
        // The type is cast to int, so a fractional type such as 2.7 acts as 2.
        final int type = (int) ArgEvaluator.toNumber(args[3], context);
        final DoubleList2 array1 = new DoubleList2();
        final DoubleList2 array2 = new DoubleList2();

        if (type == 1)
        {
          // Read and maintain positions
          ArgumentReader.read(args[0], context,
              ArgumentReader.EmptyPolicy.NAN, ArgumentReader.TextPolicy.NAN, ArgumentReader.BoolPolicy.NAN,
              ArgumentReader.ErrorPolicy.THROW, array1);
          ArgumentReader.read(args[1], context,
              ArgumentReader.EmptyPolicy.NAN, ArgumentReader.TextPolicy.NAN, ArgumentReader.BoolPolicy.NAN,
              ArgumentReader.ErrorPolicy.THROW, array2);
          // Paired samples must have the same number of positions, NaN gaps included; otherwise
          // the result is NA.
          if (array1.size() != array2.size())
          {
            return ErrorValue.NA;
          }
        } else
        {
          // Read, packing together. Omit by default coercion rules.
          ArgumentReader.read(args[0], context,
              ArgumentReader.EmptyPolicy.IGNORE, ArgumentReader.TextPolicy.IGNORE, ArgumentReader.BoolPolicy.IGNORE,
              ArgumentReader.ErrorPolicy.THROW, array1);
          ArgumentReader.read(args[1], context,
              ArgumentReader.EmptyPolicy.IGNORE, ArgumentReader.TextPolicy.IGNORE, ArgumentReader.BoolPolicy.IGNORE,
              ArgumentReader.ErrorPolicy.THROW, array2);
        }

        final int tails = (int) ArgEvaluator.toNumber(args[2], context);

        if (tails != 1 && tails != 2)
        {
          return ErrorValue.INVALID_NUM;
        }

        assert tails == 1 || tails == 2;
        assert type != 1 || array1.size() == array2.size();
        if (tails == 1 || tails == 2)
        {
          if (type <= 0 || type > 3)
          {
            throw new ErrorValueException(ErrorValue.INVALID_NUM);
          }
          double t, degreesOfFreedom;
          if (type == 1)
          {
            // Combine arrays to find pairs
            // Operate on the fly

            final int N = array1.size();
            if (N != array2.size())
            {
              throw new ErrorValueException(ErrorValue.NA);
            }
            double D = 0d;
            double Sum2 = 0d;
            double Sum1 = 0d, Sum0 = 0d;

            int n = 0;
            // Only pairs in which both values are non-NaN are counted, so n can be smaller than N.
            for (int i = 0; i < N; ++i)
            {
              final double ai = array1.get(i);
              if (!Double.isNaN(ai))
              {
                final double bi = array2.get(i);
                if (!Double.isNaN(bi))
                {
                  Sum1 += ai;
                  Sum0 += bi;
                  final double Di = ai - bi;
                  Sum2 += Di * Di;
                  ++n;
                }
              }
            }

            if (n < 2)
            {
              throw new ErrorValueException(ErrorValue.INSUFFICIENT_DATA);
            }

            // D is the summed differences and Sum2 their summed squares, giving t = sqrt((n −
            // 1)·D² / (n·Sum2 − D²)), the mean difference over its standard error. For the pairs
            // (3,1), (5,2), (4,1): D = 8, Sum2 = 22 and n = 3, so t = sqrt(2·64/2) = 8.
            D = Sum1 - Sum0;
            D *= D;

            final double denominator = n * Sum2 - D;
            // A zero denominator means every difference is equal, so the standard error is zero.
            if (denominator == 0d)
            {
              throw new ErrorValueException(ErrorValue.INSUFFICIENT_DATA);
            }
            t = Math.sqrt((n - 1) * D / denominator);

            degreesOfFreedom = n - 1.;
          } else
          {
            final MutableDouble var0 = new MutableDouble(0d);
            final MutableDouble mean0 = new MutableDouble(0d);
            final DimsHolder N0 = new DimsHolder(0);

            computeMeanAndVariance(array1, var0, mean0, N0);

            final MutableDouble var1 = new MutableDouble(0d);
            final MutableDouble mean1 = new MutableDouble(0d);
            final DimsHolder N1 = new DimsHolder(0);

            computeMeanAndVariance(array2, var1, mean1, N1);

            // This equals var0/N0 + var1/N1, the squared standard error of the mean difference
            // under unequal variances; a zero value is rejected for both types.
            final double var = ((N1.count * var0.value + N0.count * var1.value) / N0.count)
                / N1.count;
            if (var == 0d)
            {
              throw new ErrorValueException(ErrorValue.INSUFFICIENT_DATA);
            }

            if (type == 2)
            {
              // Pooled-variance t: (mean0 − mean1) / sqrt(SS) · sqrt(N0·N1·(N0+N1−2)/(N0+N1)),
              // where SS is the summed squared deviations of both samples.
              t = (mean0.value - mean1.value) / Math.sqrt(
                  (N0.count - 1) * var0.value + (N1.count - 1) * var1.value
              ) * Math.sqrt(
                  1. * N0.count * N1.count * (N0.count + N1.count - 2)
                  / (N0.count + N1.count)
              );
              degreesOfFreedom = N0.count + N1.count - 2;
            } else
            {
              t = (mean0.value - mean1.value) / Math.sqrt(var);
              // Welch–Satterthwaite degrees of freedom: tmp is the share of var0/N0 in var, and df
              // = 1 / (tmp²/(N0−1) + (1−tmp)²/(N1−1)).
              final double tmp = N1.count * var0.value
                  / (N1.count * var0.value + N0.count * var1.value);
              degreesOfFreedom = 1. / ((tmp * tmp) / (N0.count - 1.)
                  + (1. - tmp) * (1. - tmp) / (N1.count - 1.));
            }
          }
          // The statistic is made non-negative and the tDistribution value is multiplied by the
          // tail count, so two tails give twice the one-tail value.
          final double p = tails
              * StatisticsUtil.tDistribution(Math.abs(t), degreesOfFreedom, false, false);
          return new NumberValue(p);
        } else
        {
          return ErrorValue.INVALID_NUM;
        }
      } catch (final ErrorValueException ex)
      {
        // A DIV_ZERO raised during evaluation is reported as INVALID_NUM; all other errors pass
        // through unchanged.
        return ex.getError() == ErrorValue.DIV_ZERO ? ErrorValue.INVALID_NUM : ex
            .getError();
      }
    } else
    {
      return ErrorValue.WRONG_ARG_COUNT;
    }
  }
}
