package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base for two-argument statistics over paired samples. Subclasses receive two equal-length lists
 * built by collectPairedSamples.
 */
public abstract class PairwiseStatFunction extends AbstractPairFunction
{
	public static AnnuityFormula THEIL_SEN_SLOPE          = new PairwiseStatFunction()
	{
		/**
		 * @param xValues Comparison Values
		 * @param yValues Source values
		 * @throws ErrorValueException 
		 */
		@Override
		protected final Value computePair(DoubleList2 xValues, DoubleList2 yValues) throws ErrorValueException
		{
			return new NumberValue(theilSenSlope(xValues, yValues));
		}
	};
	
	public static AnnuityFormula STD_ERROR_SLOPE          = new PairwiseStatFunction()
	{
		/**
		 * @param xValues Comparison Values
		 * @param yValues Source values
		 * @throws ErrorValueException 
		 */
		@Override
		protected final Value computePair(DoubleList2 xValues, DoubleList2 yValues) throws ErrorValueException
		{
			return new NumberValue(standardError(xValues, yValues));
		}
	};
	public static AnnuityFormula RESIDUAL_SUM             = new PairwiseStatFunction()
	{
		/**
		 * @param xValues Comparison Values
		 * @param yValues Source values
		 * @throws ErrorValueException 
		 */
		@Override
		protected final Value computePair(DoubleList2 xValues, DoubleList2 yValues) throws ErrorValueException
		{
			MutableDouble msq = new MutableDouble(0);
			MutableDouble mean = new MutableDouble(0);
			StatisticsUtil.computeResiduals(xValues, yValues, msq, mean);
			return new NumberValue(msq.value);
		}
	};
	public static AnnuityFormula R_SQUARED                = new PairwiseStatFunction()
	{
		/**
		 * @param xValues Comparison Values
		 * @param yValues Source values
		 * @throws ErrorValueException 
		 */
		@Override
		protected final Value computePair(DoubleList2 xValues, DoubleList2 yValues) throws ErrorValueException
		{
			// The square of Pearson's r, so the result lies in [0, 1] and the sign of the
			// correlation is lost.
			double result = correlationOf(yValues, xValues);
			return new NumberValue(result * result);
		}
	};
	
	public static AnnuityFormula COVARIANCE               = new PairwiseStatFunction()
	{
		/**
		 * Covariance of two lists. Only defined if there is at least one element in the pair.
		 * 
		 * @param x,y array values.
		 * @return The covariance of the two value arrays.
		 * @throws ErrorValueException.
		 */
		private static double covariance(DoubleList2 x, DoubleList2 y) throws ErrorValueException
		{
			// Population covariance, which divides by n rather than n-1. For example, x = 1, 2, 3
			// and y = 2, 4, 6 give a product sum of 4 and a result of 4/3.
			assert x.size() == y.size();
			
			double result      = 0;
			int    paramCount = x.size();
			
			if (paramCount <= 0)
			{
				throw new ErrorValueException(ErrorValue.DIV0);
			}
			
			double sumX = 0; 
			double sumY = 0;
			
			for (int i = 0; i < paramCount; ++i)
			{
				sumX += x.get(i);
				sumY += y.get(i);
			}
			
			double meanX = sumX / paramCount;
			double meanY = sumY / paramCount;
			
			for (int i = 0; i < paramCount; ++i)
			{
				result += (y.get(i) - meanY) * (x.get(i) - meanX);
			}
			
			result = result / paramCount;
			
			return result;
		}
		/**
		 * @param xValues Comparison Values
		 * @param yValues Source values
		 * @throws ErrorValueException 
		 */
		@Override
		protected final Value computePair(DoubleList2 xValues, DoubleList2 yValues) throws ErrorValueException
		{
			double result = covariance(yValues, xValues);
			return new NumberValue(result);
		}
	};
	
	public static AnnuityFormula CORRELATION              = new PairwiseStatFunction()
	{
		/**
		 * @param xValues Comparison Values
		 * @param yValues Source values
		 * @throws ErrorValueException 
		 */
		@Override
		protected final Value computePair(DoubleList2 xValues, DoubleList2 yValues) throws ErrorValueException
		{
			double result = correlationOf(yValues, xValues);
			return new NumberValue(result);
		}
	};

	/**
	 * Collect the paired 'x' and 'y' sample values from the arguments.
	 * Only cells at the same position in both arguments are paired.
	 * 
	 * @param arg1
	 * @param arg2
	 * @param ec
	 * @throws ErrorValueException
	 */
	public static void collectPairedSamples(Value arg1, Value arg2, EvalContext2 ec, DoubleList2 xValues, DoubleList2 yValues) throws ErrorValueException
	{
		// The output lists must be empty on entry because pairs are only appended.
		assert xValues.size() == 0 && yValues.size() == 0;
		DimsHolder dim1 = new DimsHolder(1);
		DimsHolder dim2 = new DimsHolder(1);
		readDimensions(arg1, dim1, dim2);
		DimsHolder dim1_2 = new DimsHolder(1);
		DimsHolder dim2_2 = new DimsHolder(1);
		readDimensions(arg2, dim1_2, dim2_2);

		// Only the cell counts must agree, not the shapes, so 2x3 against 3x2 or 1x6 is accepted.
		// Unequal counts give NA.
		if (dim1.count * dim2.count != dim1_2.count * dim2_2.count)
		{
			throw new ErrorValueException(ErrorValue.NA);
		}
		// Only numeric cells get an entry, keyed by row-major position. A position that is numeric
		// in one argument but not the other contributes no pair.
		List<IndexedValue> list1 = new ArrayList<IndexedValue>();
		collectIndexedValues(arg1, ec, false, list1);
		List<IndexedValue> list2 = new ArrayList<IndexedValue>();
		collectIndexedValues(arg2, ec, false, list2);

		Comparator<Object> comparator = new Comparator<Object>()
		{
			@Override
			public final int compare(Object obj1, Object obj2)
			{
				IndexedValue iv1 = (IndexedValue) obj1;
				IndexedValue iv2 = (IndexedValue) obj2;
				return iv1.index - iv2.index;
			}
		};
		
		// Sorting by index and then walking both lists together pairs cells at the same position.
		// An index found in only one list is skipped.
		Collections.sort(list1, comparator);
		Collections.sort(list2, comparator);
		
		int i1 = 0;
		int i2 = 0;
		
		while (i1 < list1.size() && i2 < list2.size())
		{
			int cmp = comparator.compare(list1.get(i1), list2.get(i2));
			if (cmp == 0)
			{
				xValues.add(((IndexedValue) list1.get(i1)).value);
				yValues.add(((IndexedValue) list2.get(i2)).value);
				i1++;
				i2++;
			}
			else if (cmp < 0)
			{
				i1++;
			}
			else
			{
				i2++;
			}
		}
	}
	
	/**
	 * Error cells throw unless ignoreNonNumbers is set. Text and other non-numeric cells inside a
	 * range are skipped silently.
	 */
	private static void collectIndexedValues(Value e, EvalContext2 ec, boolean ignoreNonNumbers, List<IndexedValue> list) throws ErrorValueException
	{
		if (e instanceof Array2DValue)
		{
			Array2DValue range  = (Array2DValue)e;
			for (int row = 0; row < range.getHeight(); ++row)
			{
				for (int col = 0; col < range.getWidth(); ++col)
				{
					Value v = range.getValue(row, col);
					if (v instanceof ErrorValue)
					{
						if (!ignoreNonNumbers)
						{
							throw new ErrorValueException((ErrorValue) v);
						}
					}
					else if (v instanceof NumberValue)
					{
						double d = ((NumberValue) v).getNumberValue();
						list.add(new IndexedValue(range.getWidth() * row + col, d));
					}
				}
			}
		}
		else if (e instanceof ValueMatrix)
		{
			ValueMatrix matrix = (ValueMatrix)e;
			for (int row = 0; row < matrix.getRowCount(); row++)
			{
				for (int col = 0; col < matrix.getColumnCount(); col++)
				{
					Value v = matrix.getCell(row, col);
					if (v instanceof ReferenceValue)
					{
						// References inside a matrix are resolved first, so the type checks below
						// see the referenced value.
						v = ((ReferenceValue)v).getInnerValue();
					}

					if (v instanceof ErrorValue)
					{
						if (!ignoreNonNumbers)
						{
							throw new ErrorValueException((ErrorValue)v);
						}
					}
					else if (v instanceof NumberValue)
					{
						double d = ((NumberValue) v).getNumberValue();
						list.add(new IndexedValue(matrix.getColumnCount() * row + col, d));
					}
				}
			}
			// A 1x1 matrix with no numeric cell is a VALUE error rather than an empty sample.
			if (matrix.getRowCount() * matrix.getColumnCount() == 1 && list.size() == 0)
			{
				throw new ErrorValueException(ErrorValue.VALUE);
			}
		}
		else // scalar
		{
			Value v;
			try
			{
				v = ValueConverter.dereference(e, ec);
			}
			catch (ErrorValueException ex)
			{
				if (!ignoreNonNumbers)
				{
					throw ex;
				}
				else
				{
					return;
				}
			}
			if (v instanceof ErrorValue)
			{
				if (!ignoreNonNumbers)
				{
					throw new ErrorValueException((ErrorValue) v);
				}
			}
			else if (v instanceof NumberValue)
			{
				double val = ((NumberValue) v).getNumberValue();
				list.add(new IndexedValue(0, val));
			}
			else
			{
				// A bare scalar that is neither a number nor an error is a VALUE error, unlike
				// non-numeric cells in a range, which are skipped.
				throw new ErrorValueException(ErrorValue.VALUE);
			}
		}
	}
	
	/**
	 * Pearson's r or correlation coefficient measures the linear correlation between two sets of paired data.
	 * 
	 * @param x,y X-axis and Y-axis sample values.
	 * @return The Pearson's r correlation coefficient
	 * @throws ErrorValueException
	 */
	static double correlationOf(DoubleList2 x, DoubleList2 y) throws ErrorValueException
	{
		assert x.size() == y.size();
		int n = x.size();
		// At least two pairs are required, and both lists must vary. For example, a constant
		// x-list makes ssqX zero and gives DIV0.
		if (n < 2)
		{
			throw new ErrorValueException(ErrorValue.DIV0);
		}
		double xSum = 0;
		double ySum = 0;
		for (int i = 0; i < n; ++i)
		{
			xSum += x.get(i);
			ySum += y.get(i);
		}
		double xMean = xSum / n;
		double yMean = ySum / n;
		
		double pqSum = 0, ssqX = 0, ssqY = 0;
		for (int i = 0; i < n; ++i)
		{
			double p = x.get(i);
			double q = y.get(i);
			p -= xMean;
			q -= yMean;
			pqSum += p * q;
			ssqX += p * p;
			ssqY += q * q;
		}
		double denomSq = ssqX * ssqY;
		// The product is tested before the square root, so zero spread in either list gives DIV0
		// instead of NaN.
		if (denomSq == 0)
		{
			throw new ErrorValueException(ErrorValue.DIV0);
		}
		double result = pqSum / Math.sqrt(denomSq);
		return result;
	}
	
	/** Read the number of rows and columns of a value; a scalar counts as 1x1. */
	private static void readDimensions(Value value, DimsHolder rows, DimsHolder cols)
	{
		if (value instanceof Array2DValue)
		{
			Array2DValue range = (Array2DValue) value;
			rows.count = range.getHeight();
			cols.count = range.getWidth();
		}
		else if (value instanceof ValueMatrix)
		{
			ValueMatrix matrix = (ValueMatrix) value;
			rows.count = matrix.getRowCount();
			cols.count = matrix.getColumnCount();
		}
		else
		{
			rows.count = 1;
			cols.count = 1;
		}
	}
	
	/** The standard error of the slope with respect to the 'x' value. */
	private static double standardError(DoubleList2 x, DoubleList2 y) throws ErrorValueException
	{
		assert x.size() == y.size();
		int n = y.size();
		// Needs at least three pairs because the residual variance divides by n-2.
		if (n < 3)
		{
			throw new ErrorValueException(ErrorValue.DIV0);
		}
		double sumX = 0;
		double sumY = 0;
		// The regression axis here is the list passed as y, and the response is the list passed as
		// x.
		for (int i = 0; i < n; ++i)
		{
			sumX += y.get(i);
			sumY += x.get(i);
		}
		sumX /= n; // Note: now contains the mean value of X
		sumY /= n; // Note: now contains the mean value of Y

		double s_xx = 0;
		double s_yy = 0;
		double s_xy = 0;

		for (int i = 0; i < n; ++i)
		{
			double dX = y.get(i) - sumX;
			double dY = x.get(i) - sumY;
			s_xy += dX * dY;
			s_xx += dX * dX;
			s_yy += dY * dY;
		}

		// A constant regression axis makes s_xx zero, which gives DIV0.
		if (s_xx == 0)
		{
			throw new ErrorValueException(ErrorValue.DIV0);
		}

		// Residual sum of squares, s_yy minus s_xy squared over s_xx, divided by n-2 before the
		// square root.
		double r2  = (s_yy - (s_xy / s_xx) * s_xy) / (n-2);
		double res = Math.sqrt(r2);
		return res;
	}

	/** The slope fitted over the differences between all possible pairs of samples. */
	private static double theilSenSlope(DoubleList2 xValues, DoubleList2 yValues) throws ErrorValueException
	{
		assert xValues.size() == yValues.size();
		int n = xValues.size();
		if (n < 2)
		{
			throw new ErrorValueException(ErrorValue.DIV0);
		}
		double mean_xy = 0;
		double mean_x2 = 0;
		
		// Every pair i < j is visited, so the cost grows as n squared. Differences in the yValues
		// list form the divisor. For example, yValues 1, 2, 3 against xValues 2, 4, 6 give 12 / 6
		// = 2.
		for (int i = 0; i < n; ++i)
		{
			for (int j = i + 1; j < n; ++j)
			{
				double x = yValues.get(i) - yValues.get(j);
				double y = xValues.get(i) - xValues.get(j);
				
				mean_xy += y * x;
				mean_x2 += x * x;
			}
		}
		if (mean_x2 == 0)
		{
			throw new ErrorValueException(ErrorValue.DIV0);
		}
		double slope = mean_xy / mean_x2;
		return slope;
	}

	/**
	 * @param xValues First list of paired values.
	 * @param yValues Second list of paired values.
	 * @return Result value.
	 * @throws ErrorValueException
	 */
	protected abstract Value computePair(DoubleList2 xValues, DoubleList2 yValues) throws ErrorValueException;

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
			DoubleList2 xValues = new DoubleList2();
			DoubleList2 yValues = new DoubleList2();			
			collectPairedSamples(args[0], args[1], ec, xValues, yValues);
			result = computePair(xValues, yValues);
		}
		catch (ErrorValueException e)
		{
			result = e.getError();
		}
		
		return result;
	}

	/**
	 * A numeric cell value together with its row-major position, which is used to match cells
	 * across the two arguments.
	 */
	private static final class IndexedValue
	{
		int    index;
		double value;
		public IndexedValue(int pIndex, double pValue)
		{
			index = pIndex;
			value = pValue;
		}
	}

}
