/*
 * Stores a dense float matrix as rows by columns and multiplies matrices with the plain triple
 * loop; the default size is 10 by 10.
 */
package unnamed;

public final class FloatMatrix
{
	private float[][] values;
	
	public FloatMatrix()
	{
		this(10,10);
	}
	
	public FloatMatrix(int size)
	{
		this(size,size);
	}
	
	public FloatMatrix(int depth, int width)
	{
		values = new float[depth][width];
	}
	
	public FloatMatrix(float [][] target)
	{
		// The column count comes from the first row, so a longer later row throws, a shorter one
		// leaves the rest at zero, and an empty array throws.
		this(target.length,target[0].length);
		for (int d = 0; d < target.length; d++)
		{
			for (int w = 0; w < target[d].length; w++)
			{
				values[d][w] = target[d][w];
			}
		}
	}
	
	public final FloatMatrix multiply(FloatMatrix target)
	{
		FloatMatrix result = null;
		
		// Returns null when this matrix's column count differs from target's row count; e.g. a 2x3
		// times a 3x4 gives a 2x4 result.
		if (values[0].length != target.values.length)
		{
			// dimensions don't match
			result = null;
		}
		else
		{
			// perform multiplication algorithm
			result = new FloatMatrix(values.length, target.values[0].length);
			
			for (int i = 0; i < values.length; i++)
			{
				for (int k = 0; k < target.values[0].length; k++)
				{
					float sum = 0;
					for (int j = 0; j < values[0].length; j++)
					{
						sum+= values[i][j]*target.values[j][k];
						result.values[i][k] = sum;
					}
				}
			}
		}
		
		return result;
	}
	
	public final float get(int m, int n)
	{
		return this.values[m][n];	
	}

	@Override
	public final String toString()
	{
		String s = "";
		for (int d = 0; d < values.length; d++)
		{
			for (int w = 0; w < values[d].length; w++)
			{
				s += "  " + values[d][w];
			}
			s += "\n";
		}
		return s;
	}
}
