package unnamed;

/**
 * The mean of the data after trimming a fraction of the values from both tails.
 * Trimming at 0 is equivalent to the average.  Trimming close to 
 * 1 is similar to the median.
 */
public final class TrimmedMeanFunction extends AbstractArrayFunction
{
	@Override
	protected final boolean acceptsTailArg(int index, Value[] args, EvalContext2 ec)
	{
		return index == 1;
	}
	
	@Override
	public final Value evaluate(Value[] args, EvalContext2 ec)
	{
		Value result;
		
		if (args.length != 2)
		{
			result = ErrorValue.VALUE;
		}
		else try
		{
			DoubleList2 values = new DoubleList2();
			ArgumentReader.read(args[0], ec, ArgumentReader.EmptyPolicy.IGNORE, ArgumentReader.TextPolicy.IGNORE,
					ArgumentReader.BoolPolicy.IGNORE, ArgumentReader.ErrorPolicy.THROW, values);
			
			double p = ArgEvaluator.toNumber(args[1], ec);
			
			if ((p < 0) || (p > 1) || (values.size() == 0))
			{
				result = ErrorValue.NUM;
			}
			else
			{
				double[] innards = values.toArray();
				// neq values are dropped from each tail, with p*n/2 truncated. For example, n = 10
				// and p = 0.3 drop one value from each end and average the remaining 8.
				int neq    = (int) (p * innards.length / 2);
				// The summing loop reads only indices neq through n-1-neq. It therefore relies on
				// these two selections partitioning the array around those positions, without
				// needing a full sort.
				ArrayUtil.select(innards, 0, innards.length, innards.length - 1 - neq);
				ArrayUtil.select(innards, 0, Math.max(innards.length - neq, neq + 1), neq);

				double sum  = 0.0;
				for (int i = neq; i + neq < innards.length; ++i)
				{
					sum += innards[i];
				}
				double mean = sum / (innards.length - neq * 2);
				ArgEvaluator.checkResult(mean);
				result = new NumberValue(mean);
			}
			
		}
		catch (ErrorValueException e)
		{
			result = e.getError();
		}
		
		return result;
	}
}
