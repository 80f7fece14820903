/*
 * Fits least-squares coefficients of a one-column y on the columns of x, with or without an
 * intercept. solveLeastSquares counts the rank of x by elimination and then picks a solver. It
 * solves directly when x is square and of full rank, and uses an LDLᵀ factorization of the normal
 * equations when the rank reaches the column count. Otherwise it applies pivoting elimination to
 * the normal equations. The rank is handed back through the DimsHolder argument.
 */
package unnamed;

/**
 * Helpers for solving linear least-squares problems.
 */
public abstract class LeastSquares extends AbstractArrayFunction
{

	static int defaultSize = 17;

	/**
	 * Returns the row at or below row with the largest absolute value in column; because the
	 * comparison is strict, the earlier row is kept on ties.
	 */
	private static int findPivotRow(Matrix2 mat, int row, int column) {
		int pivRow = row;
		double max = Math.abs(mat.get(row, column));
		for (int i = row + 1; i < mat.getHeight(); ++i)
		{
			double val = Math.abs(mat.get(i, column));
			if (max < val)
			{
				max = val;
				pivRow = i;
			}
		}
		return pivRow;
	}

	/**
	 * Counts the pivots that Gaussian elimination finds, treating magnitudes under 1e-10 as zero.
	 * With an intercept, a column of ones is prepended and row 0 is subtracted from the other
	 * rows, so row 0 gives the first pivot. For x = [[1],[1],[1]], every later row becomes zero
	 * and the rank is 1.
	 */
	private static int computeRank(Matrix2 x, boolean iterceptPresent)
	{
		int rank = iterceptPresent ? 1 : 0;
		x = x.copy();
		if (iterceptPresent)
		{
			x = addInterceptColumn(x);
			for (int row = 1; row < x.getHeight(); row++)
			{
				for (int col = 0; col < x.getWidth(); col++)
				{
					x.set(row, col, x.get(row, col) - x.get(0, col));
				}
			}
		}
		// Compute the rank
		int col = rank;
		while (rank < x.getHeight() && col < x.getWidth())
		{
			int pivotRow = findPivotRow(x, rank, col);
			if (Math.abs(x.get(pivotRow, col)) < 1.e-10)
			{
				// There is no "pivot" for this column.
				col++;
				continue;
			}
			if (pivotRow != rank)
			{
				// Swapping rows
				x.swapRows(pivotRow, rank);
			}

			// Zero out all cells for the remainder of the column.
			for (int row = rank + 1; row < x.getHeight(); row++)
			{
				double ratio = x.get(row, col) / x.get(rank, col);
				x.set(row, col, 0.0);

				for (int i = col + 1; i != x.getWidth(); ++i)
				{
					x.set(row, i, x.get(row, i) - x.get(rank, i) * ratio);
				}
			}
			col++;
			rank++;
		}
		return rank;
	}

	protected static double[] solveLeastSquares(Matrix2 y, Matrix2 x, boolean interceptPresent, DimsHolder rank)
	{
		if (y.getWidth() != 1 || x.getHeight() != y.getHeight())
		{
			throw new IllegalArgumentException();
		}
		// The rank is taken before the intercept column is added here, since computeRank adds that
		// column itself.
		rank.count = computeRank(x, interceptPresent);
		if(interceptPresent) x=addInterceptColumn(x);

		double[] res;

		if (rank.count == x.getHeight() && rank.count == x.getWidth()) {
			// The matrix a is square of full rank we can use direct solution
			res = solveGaussian(x, y);
		} else if(rank.count >= x.getWidth()) {
	        // Full column rank: the normal equations (xᵀx) b = xᵀy are solved with solveCholesky.
	        Matrix2 a = gramMatrix(x);
	        Matrix2 b = MatrixMultiplyFunction.multiply(x.transpose(), y);
	        res = solveCholesky(a, b);
		} else {
			res = solveGaussian(gramMatrix(x),MatrixMultiplyFunction.multiply(x.transpose(), y));
		}
		// A leading 0 is inserted so that index 0 always holds the intercept and the slopes follow
		// it.
		if(!interceptPresent) {
			double[] temp = new double[res.length + 1];
			temp[0] = 0.0;
			System.arraycopy(res, 0, temp, 1, res.length);
			res = temp;
		}
		return res;
    }

	/**
	 * Builds xᵀx by computing its upper triangle and mirroring it; x = [[1,2],[1,3]] gives
	 * [[2,5],[5,13]].
	 */
	protected static Matrix2 gramMatrix(Matrix2 x) {
		int h = x.getHeight();
		int w= x.getWidth();
		Matrix2 result = new Matrix2(w, w);
		for(int i=0; i<w; i++) {
			for (int j=i; j<w; j++) {
				double acc = 0d;
				for(int k = 0; k < h; k ++) {
					acc += x.get(k, i) * x.get(k, j);
				}
				result.set(i, j, acc);
			}
		}
		for(int i=1; i<w; i++) {
			for (int j=0; j<i; j++) {
				result.set(i, j, result.get(j, i));
			}
		}
		return result;
	}

	/**
	 * Eliminates with partial pivoting and then back-substitutes; a and b are changed in place.
	 */
	private static double[] solveGaussian(Matrix2 a, Matrix2 b)
	{
		if (b.getWidth() != 1 || b.getHeight() != a.getHeight() || a.getWidth() != a.getHeight())
		{
			throw new IllegalArgumentException();
		}
		int n=a.getWidth();
		// Eliminate variables
		for (int col = 0; col < n; col++)
		{
			// Choose the necessary pivot
			int pivotRow = findPivotRow(a, col, col);
			// A pivot of magnitude at most 1e-40 is set to 0 and its column is skipped. If back
			// substitution then produces 0/0, the NaN is replaced by 0.
			if (Math.abs(a.get(pivotRow, col)) <= 1e-40)
			{
				a.set(pivotRow, col, 0);
				continue;
			}
			if (pivotRow != col)
			{
				a.swapRows(col, pivotRow);
				b.swapRows(col, pivotRow);
			}
			// Zero out all cells for the remainder of the column.
			for (int row = col + 1; row < n; row++)
			{
				double ratio = a.get(row, col) / a.get(col, col);
				a.set(row, col, 0.0);
				b.set(row, 0, b.get(row, 0) -  b.get(col, 0) * ratio);

				for (int i = col + 1; i != n; ++i)
				{
					a.set(row, i, a.get(row, i) -  a.get(col, i) * ratio);
				}
			}
		}

		double[] solve = new double[n];
		// Find the solution
		for (int col = n - 1; col >= 0; --col)
		{
			double scrappy = 0d;
			for (int i = n - 1; i > col; --i)
				scrappy += solve[i] * a.get(col, i);

			double v = (b.get(col, 0) - scrappy) / a.get(col, col);

			if (Double.isNaN(v))
				v = 0.0;
			solve[col] = v;
		}
		return solve;

	}

	/**
	 * Returns a new matrix one column wider, whose column 0 is all 1.0 and whose remaining columns
	 * are x shifted right by one.
	 */
	protected static Matrix2 addInterceptColumn(Matrix2 x) {
		Matrix2 temp = new Matrix2(x.getHeight(), x.getWidth() + 1);

		for (int row = 0; row < x.getHeight(); row++)
		{
			temp.set(row, 0, 1.0);
		}
		for (int row = 0; row < x.getHeight(); row++)
		{
			for (int col = 0; col < x.getWidth(); col++)
			{
				temp.set(row, col + 1, x.get(row, col));
			}
		}
		return temp;
	}

	/**
	 * Factors a in place as LDLᵀ, storing the unit lower factor L below the diagonal and D on it.
	 * It then solves L z = b forward and Lᵀ s = D⁻¹ z backward.
	 */
	private static double[] solveCholesky(Matrix2 a, Matrix2 b)
	{
		assert(b.getWidth() == 1 && b.getHeight() == a.getHeight() && a.getHeight() == a.getWidth());
		int n = a.getWidth();

		double[] solve = new double[n];

		for (int i = 0; i < n; i++) {
			solve[i] = b.get(i, 0);
		}

		for (int col = 1; col < n; col++) {
			a.set(col, 0, a.get(col, 0) / a.get(0, 0));
		}

		int col = 1;

		for (; col < n - 1; col++)
		{
			double aMax = 0d;
			for (int j = 0; j < col; ++j)
			{
				aMax += a.get(col, j) * a.get(col, j) * a.get(j, j);
			}
			a.set(col, col, a.get(col, col) - aMax);

			for (int row = col + 1; row < n; ++row)
			{
				aMax = 0d;
				for (int j = 0; j < col; ++j)
				{
					aMax += a.get(row, j) * a.get(col, j) * a.get(j, j);
				}
				a.set(row, col, a.get(row, col) - aMax);

				a.set(row, col, a.get(row, col) / a.get(col, col));
			}
    }

    // For n = 1 the loop never runs; clamping col to 0 leaves the last-diagonal sum empty, so
    // a(0,0) stays as D.
    col = Math.min(col, n - 1);

    // computing the last diagonal element
    double aMax = 0d;
    for (int j = 0; j < col; ++j)
    {
      aMax += a.get(n - 1, j) * a.get(n - 1, j) * a.get(j, j);
    }
    a.set(n - 1, n - 1, a.get(n - 1, n - 1) - aMax);


      for (int i = 0; i < n; i++) {
		double temp = 0d;
		for (int j = 0; j < i; j++) {
			temp += a.get(i, j) * solve[j];
		}
		solve[i] -= temp;
	}

      solve[n - 1] /= a.get(n - 1, n - 1);

      for (int i = n - 2; i >= 0; i--) {
		double temp = 0d;
		for (int j = i + 1; j < n; j++) {
			temp += a.get(j, i) * solve[j];
		}
		// The division by D comes first because Lᵀ has a unit diagonal and needs no division of
		// its own.
		solve[i] = solve[i]/a.get(i, i) - temp;
	}
    return solve;
  }
}
