/*
 * Transposes a ValueMatrix or Array2DValue argument into a new ValueMatrix, copying each cell
 * value across without converting it. Any other single argument is returned as it is. A wrong
 * argument count gives VALUE.
 */
package unnamed;

public final class MatrixTransposeFunction extends AbstractArrayFunction {
    @Override
    public final Value evaluate(Value[] args, EvalContext2 ctx) {
        if (args.length != 1) return ErrorValue.VALUE;
        else if (args[0] instanceof ValueMatrix) {
            ValueMatrix i = (ValueMatrix) args[0];

            Value[] res =
                    new Value[i.getRowCount() * i.getColumnCount()];

            for (int y = 0; y < i.getRowCount(); y++) {
                for (int x = 0; x < i.getColumnCount(); x++) {
                    // The output is row-major with getRowCount() columns, so cell (y, x) lands in
                    // row x, column y. For a 2x3 input, cell (1, 2) goes to index 2*2+1 = 5.
                    res[i.getRowCount() * x + y] = i.getCell(y, x);
                }
            }

            // The dimensions are swapped to match the index layout used above.
            return new ValueMatrix(i.getColumnCount(), i.getRowCount(), res);
        } else if (args[0] instanceof Array2DValue) {
            Array2DValue i = (Array2DValue) args[0];

            Value[] res = new Value[i.getHeight() * i.getWidth()];
            for (int y = 0; y < i.getHeight(); y++) {
                for (int x = 0; x < i.getWidth(); x++) {
                    res[i.getHeight() * x + y] = i.getValue(y, x);
                }
            }

            return new ValueMatrix(i.getWidth(), i.getHeight(), res);
        } else {
            // Any other value, such as a single number, is returned unchanged.
            return args[0];
        }
    }

    @Override
    protected final boolean acceptsTailArg(final int idx, final Value[] args, final EvalContext2 ctx) {
        // Returns true only when the first argument is an Array2DValue and the context is not
        // volatile. idx is not consulted.
        return args[0] instanceof Array2DValue && !ctx.isVolatile();
    }
}
