package unnamed;

/**
 * Inverts a matrix using Gauss-Jordan method.
 *
 * Simultaneous transforms the initial matrix to identity
 * and another notional, empty matrix to its inverse,
 * by applying all manipulations at the same time.
 * This procedure returns the other matrix in the end.
 * The other matrix is stored in the original matrix variable, as well.
 * Hence it is in fact the empty matrix which is transformed
 * by performed row manipulations.
 
 */

public class InverseFunction extends AbstractPairFunction {
  /**
   * This is necessary to return columns of the notional inverse matrix
   * to their natural order, as the swapping has already been performed.
   */
  private static void restoreColumns(Matrix2 inverse, int[] pivotVanilla) {
    // Row swaps are undone as column swaps in reverse order, because the swaps do not commute.
    assert inverse.height == inverse.width;
    int size = inverse.height;
    // The last column never swaps, since findPivotRow has no rows below it to compare.
    for (int col = size - 2; col >= 0; col--) // skip last column
      if (pivotVanilla[col] != col)
        for (int row = 0; row < size; row++) {
          double store1 = inverse.get(row, col);
          inverse.set(row, col, inverse.get(row, pivotVanilla[col]));
          inverse.set(row, pivotVanilla[col], store1);
        }
  }

  private static void eliminatePivot(Matrix2 matrix, int counter) {
    assert matrix.height == matrix.width;
    int size = matrix.height;
    for (int row = 0; row < size; row++) {
      if (row == counter)
        continue;
      for (int col = 0; col < size; col++) {
        // the pivot column is updated after this loop
        if (col != counter)
          matrix.set(row, col, matrix.get(row, col) - matrix.get(row, counter) * matrix.get(counter, col));
      }
      // matrix(counter, counter) already holds 1 / pivot, so the pivot column becomes -a * (1 /
      // pivot).
      matrix.set(row, counter, -matrix.get(row, counter) * matrix.get(counter, counter));
    }
  }

  @Override
  public final Value evaluate(Value[] arguments, EvalContext2 context) {
    Value result;
    if (arguments.length != 1)
      result = ErrorValue.VALUE;
    else {
      try {
        DimsHolder height = new DimsHolder(1), width = new DimsHolder(1);
        MatrixMultiplyFunction.readDimensions(arguments[0], height, width);

        // Check the dimensions of the A matrix; must be n x n.
        if ( (height.count != width.count) || (height.count > 52))
          result = ErrorValue.VALUE;
        else {
          Matrix2 matrix = Matrix2.fromValue(arguments[0]);
          assert matrix.height == matrix.width;

          int size = matrix.height;
          int[] pivotVanilla = new int[size];
          for (int column = 0; column < size; column++) {
            int swapWith = DeterminantFunction.findPivotRow(matrix, column);
            // A zero pivot means the matrix is singular and cannot be inverted.
            if (matrix.get(swapWith, column) == 0)
              throw new ErrorValueException(ErrorValue.NUM);

            if (swapWith != column) {
              // Whole rows are swapped from column 0, because every column already holds inverse
              // data in place.
              DeterminantFunction.swapRows(matrix, column, swapWith, 0);
              // we need to unswap the columns at the end
            }
            // Each column's pivot row is recorded, including unswapped ones, for restoreColumns.
            pivotVanilla[column] = swapWith;

            // The diagonal entry is replaced by its reciprocal and the rest of the pivot row is
            // divided by it. For [[4]] this yields 0.25.
            double main = matrix.get(column, column);
            for (int row = 0; row < size; row++) {
              // divide original by diagonal
              if (row == column)
                matrix.set(column, column, 1 / main);
              else
                matrix.set(column, row, matrix.get(column, row) / main);
            }

            // This must follow the division, because elimination reads the scaled pivot row.
            eliminatePivot(matrix, column);
          }

          restoreColumns(matrix, pivotVanilla);

          result = Matrix2.toValueMatrix(matrix);
        }
      } catch (ErrorValueException err) {
        result = err.getError();
      }
    }
    return result;
  }
}
