/*
 * Returns a one-sample t-test probability comparing the sample mean with a hypothesized mean mu.
 * It uses the sample standard deviation, or a sigma from the optional third argument.
 */
package unnamed;

public final class TTestFunction extends AbstractArrayFunction
{
	@Override
	protected final boolean acceptsTailArg(int argNum, Value[] args, EvalContext2 ec)
	{
		// Every argument after the first may be a tail argument.
		return argNum != 0;
	}
	
	@Override
	public final Value evaluate(Value[] args, EvalContext2 ec)
	{
		Value result;
		
		try
		{
			double alternative;
			switch (args.length)
			{
				case 3:
					if (args[2] != EmptyValue.INSTANCE)
					{
						alternative = ArgEvaluator.toNumber(args[2], ec);
						break;
					}
					// else FALLTHROUGH 
				case 2:
					// NaN means no sigma was given, including an empty third argument that falls
					// through, so the sample standard deviation is used.
					alternative = Double.NaN;
					break;
				default:
					return ErrorValue.VALUE;
			}
			DoubleList2 samples = new DoubleList2();
			ArgumentReader.read(args[0], ec, ArgumentReader.EmptyPolicy.IGNORE, ArgumentReader.TextPolicy.IGNORE,
					ArgumentReader.BoolPolicy.IGNORE, ArgumentReader.ErrorPolicy.THROW, samples);
			double mu = ArgEvaluator.toNumber(args[1], ec);
			if (samples.size() == 0)
			{
				result = ErrorValue.NA;
			}
			else if (samples.size() == 1)
			{
				result = ErrorValue.DIV0;
			}
			else
			{
				double s;
				if (Double.isNaN(alternative))
				{
					s = ArrayUtil.standardDeviation(samples);
				}
				else
				{
					s = alternative;
				}
				if (s == 0)
				{
					result = ErrorValue.DIV0;
				}
				else
				{
					double mean  = DescriptiveStats.mean(samples);
					// The standard error is s / sqrt(n); for example, s = 2 and n = 4 gives 1.
					double sigma = s / Math.sqrt(samples.size());
					double tprob = StatisticsUtil.computeTPValue(mu, mean, sigma, true, false);
					ArgEvaluator.checkResult(tprob);
					result = new NumberValue(tprob);
				}
			}
		}
		catch (ErrorValueException e)
		{
			result = e.getError();
		}
		return result;
	}
}
