package unnamed;

/**
 * Distribution function taking a value, a shape and a scale, either cumulative or not.
 */
public final class ThreeParamDistributionFunction extends AbstractFourArgFunction
{
	@Override
	public final Value evaluate(Value[] args, EvalContext2 ec)
	{
		Value result;
		
		if (args.length != 4)
		{
			result = ErrorValue.VALUE;
		}
		else try
		{
			double x = ArgEvaluator.toNumber(args[0], ec);
			// The arguments are checked in order: x must be at least 0, then shape and scale must
			// be above 0. A later argument is evaluated only after the earlier ones pass.
			if (x < 0)
			{
				result = ErrorValue.NUM;
			}
			else
			{
				double shape = ArgEvaluator.toNumber(args[1], ec);
				if (shape <= 0)
				{
					result = ErrorValue.NUM;
				}
				else
				{
					double scale = ArgEvaluator.toNumber(args[2], ec);
					if (scale <= 0)
					{
						result = ErrorValue.NUM;
					}
					else	
					{
						// Decide whether we want the cumulative 
						// or absolute values
						Boolean cumulative = ValueConverter.toBoolean(ValueConverter.dereference(args[3], ec), false);
	
						// A fourth argument that cannot be read as a boolean gives null and is
						// treated as non-cumulative.
						double dist = StatisticsUtil.computeDistribution(x, shape, scale, cumulative != null ? cumulative : false);
						ArgEvaluator.checkResult(dist);
						result = new NumberValue(dist);
					}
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
