/*
 * Multiplies two matrices given as spreadsheet values. readDimensions reads the shape of each
 * argument, and evaluate returns VALUE for a count other than two or when the left width differs
 * from the right height. multiply then builds the product from Matrix2 copies. DeterminantFunction
 * and InverseFunction also call readDimensions.
 */
package unnamed;

/**
 * Multiplies two matrices.
 * The result is a new matrix.
 */
public class MatrixMultiplyFunction extends AbstractPairFunction {
  /**
   * Each cell is the dot product of a left row and a right column, stored row-major. A 2x3 times
   * 3x2 product is 2x2, and cell (1, 0) is stored at index 2 * 1 + 0 = 2.
   */
  public static Matrix2 multiply(Matrix2 left, Matrix2 right) {
    assert left.width == right.height;
    double[] resultData = new double[left.height * right.width];
    for (int row = 0; row < left.height; ++row) {
      for (int col = 0; col < right.width; ++col) {
        double sum = 0;
        for (int i = 0; i < left.width; ++i)
          sum += left.get(row, i) * right.get(i, col);
        int ix = right.width * row + col;
        // note that left.width == right.height
        resultData[ix] = sum;
      }
    }
    return new Matrix2(left.height, right.width, resultData);
  }

  static void readDimensions(Value arg0, DimsHolder height, DimsHolder width) {
    // Values that are neither Array2DValue nor ValueMatrix count as 1x1.
    height.count = width.count = 1;
    if (arg0 instanceof Array2DValue) {
      Array2DValue argv0 = (Array2DValue) arg0;
      height.count = argv0.getHeight();
      width.count = argv0.getWidth();
    }
    else if (arg0 instanceof ValueMatrix) {
      ValueMatrix argv0 = (ValueMatrix) arg0;
      height.count = argv0.getRowCount();
      width.count = argv0.getColumnCount();
    }
  }

  @Override
  public final Value evaluate(
      Value[] arguments, EvalContext2 context) {
    Value result;
    if (arguments.length != 2)
      result = ErrorValue.VALUE;
    else {
      try {
        DimsHolder height1 = new DimsHolder(1), width1 = new DimsHolder(1), height2 = new DimsHolder(1), width2 = new DimsHolder(
          1);

        readDimensions(arguments[0], height1, width1);
        readDimensions(arguments[1], height2, width2);

        if (width1.count != height2.count)
          result = ErrorValue.VALUE;
        else {
          Matrix2 left = Matrix2.fromValue(arguments[0]);
          Matrix2 right = Matrix2.fromValue(arguments[1]);
          result = Matrix2.toValueMatrix(multiply(left, right));
        }
      } catch (ErrorValueException err) {
        result = err.getError();
      }
    }
    return result;
  }
}
