package unnamed;

import java.util.Arrays;

/**
 * Linear least-squares fit. Fills in unknown y from known x using the best fit model y = mx + b OR y = Ae^(mx).
 */
public class LinearModelFunction extends LeastSquares
{
	/**
	 * The maximum number of rows and columns that the data x-range may have.
	 */
	static int maxDimension = 17;
	
	public static AnnuityFormula LINEAR = new LinearModelFunction(false);
	public static AnnuityFormula LOG_LINEAR = new LinearModelFunction(true);
	
	/**
	 * When true, ln(y) is fitted instead of y and every prediction is mapped back through exp,
	 * giving the y = Ae^(mx) model instead of y = mx + b.
	 */
	private final boolean logScale;
	
	public LinearModelFunction(boolean logScale)
	{
		this.logScale = logScale;
	}
	
	@Override
	protected final boolean acceptsTailArg(int index, Value[] args, EvalContext2 ec)
	{
		return index == 3;
	}
	
	/**
	 * Build a matrix of values from a predicted region.
	 *
	 * @param b				The model coefficients
	 * @param xValuesOrig		The x-matrix at which to predict
	 * @return 				A matrix with the predicted y-values
	 * @throws ErrorValueException 
	 */
	private static Matrix2 buildPredictionMatrix(double[] b, Matrix2 xValuesOrig) throws ErrorValueException
	{
		Matrix2 result;
		// With two coefficients (intercept and one slope), every cell of the x-matrix is a
		// separate x. The matrix is flattened to one column, predicted, and rebuilt in its own
		// shape, so a 2x3 x-matrix gives a 2x3 result.
		if (b.length == 2)
		{
			double[] values = multiplyCoefficients(b, xValuesOrig.reshape(xValuesOrig.getHeight() * xValuesOrig.getWidth() , 1));
			result = new Matrix2(xValuesOrig.getHeight(), xValuesOrig.getWidth(), values);
		}
		else
		{
			// Otherwise each row is one case with one column per variable. The width must
			// therefore equal the coefficient count minus the intercept, and the result is a
			// single column.
			if (!(xValuesOrig.getWidth() == (b.length - 1))) throw new ErrorValueException(ErrorValue.NUM);
			double[] values = multiplyCoefficients(b, xValuesOrig);
			result = new Matrix2(xValuesOrig.getHeight(), 1, values);
		}
		return result;
	}
	
	/**
	 * Multiply one x-matrix by coefficients to return some y value predictions.
	 *
	 * @param b		The model coefficients
	 * @param z		matrix of values at which to predict some output
	 * @return 			An array of y-values, with the same length as z.height
	 * @throws ErrorValueException 
	 */
	private static double[] multiplyCoefficients(double[] b, Matrix2 z) throws ErrorValueException
	{
		// b[0] is the intercept and b[col] pairs with column col-1 of z, so b needs exactly one
		// more entry than z has columns.
		if (b.length != z.getWidth() + 1)
		{
			throw new IllegalArgumentException();
		}
		int nVariables = z.getWidth();
		int nCases = z.getHeight();
		double[] result = new double[nCases];
		Arrays.fill(result, 0);
		for (int row = 0; row < nCases; ++row)
		{
			result[row] = b[0];
			for (int col = 1; col <= nVariables; ++col)
			{
				result[row] = result[row] + z.get(row, col - 1) * b[col];
			}
			// A NaN prediction is reported as a NUM error rather than returned as a number.
			if (Double.isNaN(result[row]))
			{
				throw new ErrorValueException(ErrorValue.NUM);
			}
		}
		return result;
	}
	
	@Override
	public final Value evaluate(Value[] args, EvalContext2 ec)
	{
		Value result;
		
		try
		{
			boolean includeIntercept;
			Matrix2 xValuesOrig = null;
			Matrix2 xValuesNew = null;
			switch (args.length)
			{
				case 1:
				{
					includeIntercept = true;
					break;
				}
				case 2:
				{
					includeIntercept = true;
					break;
				}
				case 4:
				{
					// An empty fourth argument falls through to case 3 and keeps the intercept. A
					// value that cannot be read as a boolean yields null and drops the intercept.
					if (args[3] != EmptyValue.INSTANCE)
					{
						Boolean temp = ValueConverter.toBoolean(ValueConverter.dereference(args[3], ec), false);
						if (temp == null)
						{
							includeIntercept = false;
							break;
						}
						includeIntercept = temp;
						break;
					}
					// Otherwise FALLTHROUGH and assume we should include the intercept ("const").
				}
				case 3:
				{
					includeIntercept = true;
					break;
				}
				default:
				{
					return ErrorValue.VALUE;
				}
			}
			
			// New x-values come with three or more arguments, known x-values with two or more
			if (args.length > 2 && args[2] != EmptyValue.INSTANCE)
			{
				xValuesNew = Matrix2.fromValue(args[2]);
			}
			if (args.length > 1 && args[1] != EmptyValue.INSTANCE)
			{
				xValuesOrig = Matrix2.fromValue(args[1]);
			}
			
			Matrix2 yValues = Matrix2.fromValue(args[0]);
			
			// This rewrites yValues in place with ln(y). Any y at or below zero has no logarithm,
			// so the function returns NUM before any fit.
			if (logScale)
			{
				for (int row = 0; row < yValues.getHeight(); ++row)
				{
					for (int col = 0; col < yValues.getWidth(); ++col)
					{
						double value = yValues.get(row, col);
						if (value <= 0)
						{
							// If a y-value is <=0 and the model is logarithmic, that's an error
							return ErrorValue.NUM;
						}
						yValues.set(row, col, Math.log(value));
					}
				}
			}
			// Default x-values are 1..n in row-major order, so a 2x2 y-range gets x = 1, 2, 3, 4
			// in the same 2x2 shape.
			if (xValuesOrig == null)
			{
				double[] values = new double[yValues.getHeight() * yValues.getWidth()];
				for (int i = 0; i < values.length; ++i)
				{
					values[i] = i + 1; // If the x-values are not supplied, fill them with a default set of increasing float values
				}
				xValuesOrig = new Matrix2(yValues.getHeight(), yValues.getWidth(), values);
			}
			// Without new x-values, predictions are made at the known x, which returns the fitted
			// values.
			if (xValuesNew == null)
			{
				xValuesNew = xValuesOrig.copy();
			}
			
			Matrix2 yValuesResult;
			DimsHolder rankTemp = new DimsHolder(0);
			// Simple matrix/scalar case: 
			if (yValues.getHeight() == 1 && yValues.getWidth() == 1)
			{
				if (xValuesOrig.getHeight() > 1 && xValuesOrig.getWidth() > 1)
				{
					// If the xValues matrix is both >1x1, we can not process, since it is a rectangle not a list or singleton
					throw new ErrorValueException(ErrorValue.DIM);
				}
				if ((xValuesOrig.getHeight() > maxDimension) || (xValuesOrig.getWidth() > maxDimension))
				{
					// The x-values must be within the max supported dimensions
					throw new ErrorValueException(ErrorValue.DIM);
				}
				// At this point we know at least one xValuesOrig axis is length 1.  However, the other axis may be >1.
				if (xValuesOrig.getHeight() != 1) // xValuesOrig is pointing "down"
				{
					xValuesOrig = xValuesOrig.transpose();
					xValuesNew = xValuesNew.transpose();
					double[] b = solveLeastSquares(yValues, xValuesOrig, includeIntercept, rankTemp);
					Matrix2 yNewT = buildPredictionMatrix(b, xValuesNew);
					yValuesResult = yNewT.transpose();
				}
				else
				{
					double[] b = solveLeastSquares(yValues, xValuesOrig, includeIntercept, rankTemp);
					yValuesResult = buildPredictionMatrix(b, xValuesNew);
				}
			}
			// General vector/matrix case: 
			else if (yValues.getHeight() == 1) // yValues poitning "right"
			{
				// When y is a row, each row of x is one variable, at most maxDimension of them.
				// Transposing makes the cases rows, which is the layout solveLeastSquares and the
				// prediction use.
				if ((xValuesOrig.getWidth() != yValues.getWidth()) || (xValuesOrig.getHeight() > maxDimension))
				{
					throw new ErrorValueException(ErrorValue.DIM);
				}
				yValues = yValues.transpose();
				xValuesOrig = xValuesOrig.transpose();
				xValuesNew = xValuesNew.transpose();
				
				double[] b = solveLeastSquares(yValues, xValuesOrig, includeIntercept, rankTemp);
				yValuesResult = buildPredictionMatrix(b, xValuesNew).transpose();
			}
			else if (yValues.getWidth() == 1) // yValues pointing "down"
			{
				// When y is a column, the rows of x are cases and the columns of x are variables,
				// at most maxDimension of them.
				if ((xValuesOrig.getHeight() != yValues.getHeight()) || (xValuesOrig.getWidth() > maxDimension))
				{
					throw new ErrorValueException(ErrorValue.DIM);
				}
				double[] b = solveLeastSquares(yValues, xValuesOrig, includeIntercept, rankTemp);
				yValuesResult = buildPredictionMatrix(b, xValuesNew);
			}
			// x & y ranges are both matrices! 
			else
			{
				// Treat them both as lists of values; predict casewise.
				if ((xValuesOrig.getHeight() != yValues.getHeight()) || (xValuesOrig.getWidth() != yValues.getWidth()))
				{
					throw new ErrorValueException(ErrorValue.DIM);
				}
				yValues = yValues.reshape(yValues.getHeight() * yValues.getWidth(), 1);
				xValuesOrig = xValuesOrig.reshape(xValuesOrig.getHeight() * xValuesOrig.getWidth(), 1);
				double[] b = solveLeastSquares(yValues, xValuesOrig, includeIntercept, rankTemp);
				assert b.length == 2;
				yValuesResult = buildPredictionMatrix(b, xValuesNew);
			}
			
			// Undoes the earlier logarithm so that results are on the original y scale.
			if (logScale)
			{
				for (int row = 0; row < yValuesResult.getHeight(); ++row)
				{
					for (int col = 0; col < yValuesResult.getWidth(); ++col)
					{
						yValuesResult.set(row, col, Math.exp(yValuesResult.get(row, col)));
					}
				}
			}
			
			result = Matrix2.toValueMatrix(yValuesResult);
		}
		catch (ErrorValueException e)
		{
			result = e.getError();
		}
		return result;
	}
}
