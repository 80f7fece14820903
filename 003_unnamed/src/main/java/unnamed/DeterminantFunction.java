package unnamed;

/**
 * Calculates determinant of given matrix by elimination with pivotization.
 * Matrices larger than 73 x 73 are rejected.
 */

public class DeterminantFunction extends AbstractPairFunction {
  /**
   * Finds the row, from counter downwards, whose value in column counter
   * is the biggest in absolute terms, to be used as pivot.
   */
  static int findPivotRow(Matrix2 matrix, int counter) {
    // Partial pivoting: the strict comparison keeps the earliest row when absolute values tie.
    assert matrix.height == matrix.width;
    int swapWith = counter;
    for (int i = counter + 1; i < matrix.height; ++i)
      if (Math.abs(matrix.get(i, counter)) > Math.abs(matrix.get(swapWith, counter)))
        swapWith = i;
    return swapWith;
  }

  /**
   * Swaps row row1 for row row2.
   * Used to pivotize the matrix before generating zeros.
   * First fromCol columns are left untouched.
   */
  static void swapRows(Matrix2 matrix, int row1, int row2, int fromCol) {
    // Columns before fromCol are skipped. Callers pass a column range that is either never read
    // again or holds data that must move with the row.
    assert matrix.height == matrix.width;
    for (int i = fromCol; i < matrix.height; ++i) {
      double temp = matrix.get(row1, i);
      matrix.set(row1, i, matrix.get(row2, i));
      matrix.set(row2, i, temp);
    }
  }

  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 context) {
    Value result;
    if (arguments.length != 1)
      result = ErrorValue.VALUE;
    else {
      try {
        DimsHolder height = new DimsHolder(1), width = new DimsHolder(
              1);
        MatrixMultiplyFunction.readDimensions(arguments[0], height, width);
        // Non-square inputs and inputs with more than 73 rows give VALUE.
        if ( (height.count != width.count) || (height.count > 73))
          result = ErrorValue.VALUE;
        else {
          Matrix2 matrix = Matrix2.fromValue(arguments[0]);
          assert matrix.height == matrix.width;

          double determinant = 1;
          int size = matrix.height;
          int counter = 0;
          while (counter < size) {
            int swapWith = findPivotRow(matrix, counter);
            // The largest remaining entry in this column is zero, so the matrix is singular and
            // the determinant is 0.
            if (matrix.get(swapWith, counter) == 0) {
              determinant = 0;
              break;
            }
            if (swapWith != counter) {
              // if needed, swap for the pivot value
              swapRows(matrix, counter, swapWith, counter);
              // Each row swap flips the sign of the determinant.
              determinant = -determinant; // za kazdy swap vynasobit -1
            }
            // Only columns after counter are updated. The entries below the pivot in column
            // counter are left stale and are never read again.
            for (int row = counter + 1; row < size; row++) {
              double rowTimes = matrix.get(row, counter) / matrix.get(counter, counter);
              for (int col = counter + 1; col < size; ++col)
                matrix.set(row, col, matrix.get(row, col) - matrix.get(counter, col) * rowTimes);
            }
            // The determinant is the signed product of the pivots. For [[0,2],[3,4]], the swap
            // gives -1, then -3, then -6.
            determinant *= matrix.get(counter, counter);
            ++counter;
          }
          result = new NumberValue(determinant);
        }
      } catch (ErrorValueException err) {
        result = err.getError();
      }
    }
    return result;
  }
}
