package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates formula tokens against a workbook: constants, references (read lazily through
 * SheetWrapper), defined names, operators with the spreadsheet's conversion and comparison rules,
 * and calls of the functions in EvalFunctions. Errors are values: an error operand makes an
 * operator's result that error. In an array formula operators and single-value arguments work
 * element by element.
 */
public final class EvalResult {

    private static final int MAX_NAME_DEPTH = 32;

    private final Workbook4 book;

    public EvalResult(Workbook4 book) {
        this.book = book;
    }

    public Workbook4 getWorkbook() {
        return book;
    }

    /** The sheet at that index. */
    public Sheet2 getSheet(int sheetIndex) {
        return book.getSheetView(sheetIndex);
    }

    public String getSheetName(int sheetIndex) {
        return book.getSheetName(sheetIndex);
    }

    /** A name standing for a function (the first operand of a call of index 255). */
    static final class FunctionName implements Value {
        final String name;

        FunctionName(String name) {
            this.name = name;
        }
    }

    /**
     * The value of the tokens in ctx: a single value, a reference (CellRefValue), an area
     * (AreaValue), an array (ValueMatrix) or a union (ValuePair).
     */
    public Value evaluate(EvalContext ctx, FormulaToken[] tokens) {
        List<Value> stack = new ArrayList<Value>();
        for (FormulaToken token : tokens) {
            if (token instanceof AttrToken) {
                if (((AttrToken) token).isSum()) {
                    Value arg = pop(stack);
                    stack.add(call(EvalFunctions.get(4), new Value[] {arg}, ctx));
                }
                continue;
            }
            if (token instanceof MemToken) {
                continue;
            }
            if (token instanceof OperatorToken) {
                operate((OperatorToken) token, stack, ctx);
            } else if (token instanceof FunctionToken) {
                FunctionToken f = (FunctionToken) token;
                int count = f.getArgCount();
                Value[] args = new Value[count];
                for (int i = count - 1; i >= 0; i--) {
                    args[i] = pop(stack);
                }
                stack.add(callFunction(f.getFunctionIndex(), args, ctx));
            } else {
                stack.add(operand(token, ctx));
            }
        }
        if (stack.size() != 1) {
            return ErrorValue.VALUE;
        }
        Value result = stack.get(0);
        return result instanceof FunctionName ? ErrorValue.NAME : result;
    }

    private static Value pop(List<Value> stack) {
        if (stack.isEmpty()) {
            throw new IllegalStateException("formula tokens lack an operand");
        }
        return stack.remove(stack.size() - 1);
    }

    private Value callFunction(int index, Value[] args, EvalContext ctx) {
        if (index == 255) {
            if (args.length == 0 || !(args[0] instanceof FunctionName)) {
                return ErrorValue.NAME;
            }
            AnnuityFormula f = ctx.resolveName(((FunctionName) args[0]).name);
            if (f == null) {
                return ErrorValue.NAME;
            }
            Value[] rest = new Value[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            return call(f, rest, ctx);
        }
        AnnuityFormula f = EvalFunctions.get(index);
        if (f == null) {
            return ErrorValue.NAME;
        }
        return call(f, args, ctx);
    }

    /**
     * Calls f. In an array formula an array given where f takes a single value makes f be called
     * for each of its elements, giving an array.
     */
    private static Value call(AnnuityFormula f, Value[] args, EvalContext ctx) {
        if (ctx.isArrayFormula()) {
            int rows = 0;
            int columns = 0;
            boolean[] spread = new boolean[args.length];
            for (int i = 0; i < args.length; i++) {
                if (takesSingleValue(f, i, args, ctx) && isMulti(args[i])) {
                    spread[i] = true;
                    rows = Math.max(rows, rowsOf(args[i]));
                    columns = Math.max(columns, columnsOf(args[i]));
                }
            }
            if (rows > 0) {
                Value[] cells = new Value[rows * columns];
                for (int r = 0; r < rows; r++) {
                    for (int c = 0; c < columns; c++) {
                        Value[] one = args.clone();
                        for (int i = 0; i < args.length; i++) {
                            if (spread[i]) {
                                one[i] = elementAt(args[i], r, c);
                            }
                        }
                        cells[r * columns + c] = single(f.evaluate(one, ctx), ctx);
                    }
                }
                return new ValueMatrix(rows, columns, cells);
            }
        }
        return f.evaluate(args, ctx);
    }

    private static boolean takesSingleValue(AnnuityFormula f, int index, Value[] args, EvalContext ctx) {
        if (f instanceof AbstractFourArgFunction) {
            return true;
        }
        if (f instanceof AbstractArrayFunction) {
            return ((AbstractArrayFunction) f).acceptsTailArg(index, args, ctx);
        }
        if (f instanceof EvalFunctions.ScalarFunction) {
            return ((EvalFunctions.ScalarFunction) f).isScalarArg(index);
        }
        return false;
    }

    static boolean isMulti(Value v) {
        return rowsOf(v) * columnsOf(v) > 1;
    }

    static int rowsOf(Value v) {
        if (v instanceof Array2DValue) {
            return ((Array2DValue) v).getHeight();
        }
        if (v instanceof ValueMatrix) {
            return ((ValueMatrix) v).getRowCount();
        }
        return 1;
    }

    static int columnsOf(Value v) {
        if (v instanceof Array2DValue) {
            return ((Array2DValue) v).getWidth();
        }
        if (v instanceof ValueMatrix) {
            return ((ValueMatrix) v).getColumnCount();
        }
        return 1;
    }

    /**
     * The element at r, c of an array or area; a single row or column repeats, and a position
     * outside both is #N/A.
     */
    static Value elementAt(Value v, int r, int c) {
        int rows = rowsOf(v);
        int columns = columnsOf(v);
        if (rows == 1) {
            r = 0;
        }
        if (columns == 1) {
            c = 0;
        }
        if (r >= rows || c >= columns) {
            return ErrorValue.NA;
        }
        if (v instanceof Array2DValue) {
            return ((Array2DValue) v).getValue(r, c);
        }
        if (v instanceof ValueMatrix) {
            return ((ValueMatrix) v).getCell(r, c);
        }
        return v;
    }

    /** A value for a cell of an array: references are read, blanks are 0. */
    private static Value single(Value v, EvalContext ctx) {
        if (v instanceof ReferenceValue) {
            v = ((ReferenceValue) v).getInnerValue();
        } else if (v instanceof Array2DValue || v instanceof ValueMatrix) {
            v = elementAt(v, 0, 0);
        }
        return v == EmptyValue.INSTANCE ? NumberValue.ZERO : v;
    }

    private Value operand(FormulaToken token, EvalContext ctx) {
        switch (token.getType()) {
            case 0x17:
                return new StringValue3(token);
            case 0x1c:
                return ErrorValue.valueOf(((ErrorToken) token).getErrorCode());
            case 0x1d:
                return BoolValue.valueOf(((BoolToken) token).getValue());
            case 0x1e:
                return new NumberValue(((IntToken) token).getValue());
            case 0x1f:
                return new NumberValue(((NumberPiece) token).getValue());
            case 0x20:
                return new ValueMatrix((ArrayToken) token);
            case 0x23:
                return nameValue(((NameRefToken) token).getIndex(), ctx);
            case 0x39: {
                String name = book == null ? null : book.toText((NameXToken) token);
                return name == null ? ErrorValue.NAME : new FunctionName(name);
            }
            case 0x24:
            case 0x2c: {
                RefToken ref = (RefToken) token;
                SheetWrapper sheet = sheetOf(ctx, -1);
                if (sheet == null) {
                    return EmptyValue.INSTANCE;
                }
                return new CellRefValue(sheet, rowOf(ref.getType(), ref.getRow(), ref.isRowRelative(), ctx),
                        columnOf(ref.getType(), ref.getColumn(), ref.isColumnRelative(), ctx));
            }
            case 0x25:
            case 0x2d: {
                AreaToken area = (AreaToken) token;
                SheetWrapper sheet = sheetOf(ctx, -1);
                if (sheet == null) {
                    return EmptyValue.INSTANCE;
                }
                return area(sheet, area, ctx);
            }
            case 0x3a: {
                Cell7 ref = (Cell7) token;
                SheetWrapper sheet = sheetOf(ctx, ref.getExternSheetIndex());
                if (sheet == null) {
                    return book == null ? EmptyValue.INSTANCE : ErrorValue.REF;
                }
                return new CellRefValue(sheet, ref.getRow(), ref.getColumn());
            }
            case 0x3b: {
                Area3dToken area = (Area3dToken) token;
                SheetWrapper sheet = sheetOf(ctx, area.getExternSheetIndex());
                if (sheet == null) {
                    return book == null ? EmptyValue.INSTANCE : ErrorValue.REF;
                }
                return area(sheet, area, ctx);
            }
            case 0x2a:
            case 0x2b:
            case 0x3c:
            case 0x3d:
                return ErrorValue.REF;
            default:
                // the only token of a cell of a shared or array formula: its tokens are elsewhere
                return ErrorValue.NA;
        }
    }

    private static Value area(SheetWrapper sheet, AreaToken area, EvalContext ctx) {
        int type = area.getType();
        int r1 = rowOf(type, area.getFirstRow(), area.isFirstRowRelative(), ctx);
        int r2 = rowOf(type, area.getLastRow(), area.isLastRowRelative(), ctx);
        int c1 = columnOf(type, area.getFirstColumn(), area.isFirstColumnRelative(), ctx);
        int c2 = columnOf(type, area.getLastColumn(), area.isLastColumnRelative(), ctx);
        return new AreaValue(sheet, Math.min(r1, r2), Math.min(c1, c2), Math.max(r1, r2), Math.max(c1, c2));
    }

    /** A relative row of a shared-formula token counts from the formula's cell. */
    private static int rowOf(int type, int row, boolean relative, EvalContext ctx) {
        if ((type == 0x2c || type == 0x2d) && relative) {
            return (ctx.getRowIndex() + row) & FileFormat2.EXCEL97.getRowMask();
        }
        return row;
    }

    private static int columnOf(int type, int column, boolean relative, EvalContext ctx) {
        if ((type == 0x2c || type == 0x2d) && relative) {
            return (ctx.getColumnIndex() + column) & FileFormat2.EXCEL97.getColumnMask();
        }
        return column;
    }

    /**
     * The sheet of an EXTERNSHEET index (-1 for the formula's own sheet), in this book or an
     * external one; null when there is no workbook or the sheet is unknown.
     */
    private SheetWrapper sheetOf(EvalContext ctx, int externSheetIndex) {
        if (book == null) {
            return null;
        }
        if (externSheetIndex < 0) {
            return new SheetWrapper(this, ctx.getSheetIndex());
        }
        Workbook4.ExternSheet external = book.getDefinedName(externSheetIndex);
        if (external != null && external.getName() != null && external.getName().length() > 0) {
            Workbook4 other = book.getExternalWorkbook(external.getName());
            if (other == null) {
                return null;
            }
            int index = other.getSheetIndexByName(external.getRefersTo());
            return index < 0 ? null : new SheetWrapper(new EvalResult(other), index);
        }
        int sheetIndex = book.getLastRow(externSheetIndex);
        if (sheetIndex == -2) {
            sheetIndex = ctx.getSheetIndex();
        }
        return sheetIndex < 0 || sheetIndex >= book.getSheetCount() ? null : new SheetWrapper(this, sheetIndex);
    }

    /** The value of a defined name: its formula evaluated in ctx. */
    private Value nameValue(int index, EvalContext ctx) {
        if (book == null) {
            return EmptyValue.INSTANCE;
        }
        ArgList name = book.getFormula(index);
        if (name == null) {
            return ErrorValue.NAME;
        }
        if (!name.hasArguments()) {
            return new FunctionName(name.getName());
        }
        FormulaToken[] tokens = name.getArguments();
        if (tokens == null || tokens.length == 0 || ctx.nameDepth >= MAX_NAME_DEPTH) {
            return ErrorValue.NAME;
        }
        ctx.nameDepth++;
        try {
            return evaluate(ctx, FormulaHelper.shiftTokens(tokens, ctx.getRowIndex(), ctx.getColumnIndex(), book.getSettings()));
        } finally {
            ctx.nameDepth--;
        }
    }

    private void operate(OperatorToken op, List<Value> stack, EvalContext ctx) {
        if (op == OperatorToken.PARENS) {
            return;
        }
        if (op == OperatorToken.MISSING_ARG) {
            stack.add(EmptyValue.INSTANCE);
            return;
        }
        if (op.getOperandCount() == 1) {
            Value a = pop(stack);
            stack.add(unary(op, a, ctx));
            return;
        }
        Value b = pop(stack);
        Value a = pop(stack);
        if (op == OperatorToken.RANGE) {
            stack.add(range(a, b));
        } else if (op == OperatorToken.INTERSECT) {
            stack.add(intersect(a, b));
        } else if (op == OperatorToken.UNION) {
            stack.add(new ValuePair(a, b));
        } else {
            stack.add(binary(op, a, b, ctx));
        }
    }

    private static Value unary(final OperatorToken op, Value a, EvalContext ctx) {
        if (ctx.isArrayFormula() && isMulti(a)) {
            return elementwise(a, a, ctx, new Elementwise() {
                @Override
                public Value apply(Value x, Value unused) {
                    return unaryScalar(op, x);
                }
            });
        }
        try {
            return unaryScalar(op, ValueConverter.dereference(a, ctx));
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }

    private static Value unaryScalar(OperatorToken op, Value a) {
        if (a instanceof ReferenceValue) {
            a = ((ReferenceValue) a).getInnerValue();
        }
        if (a instanceof ErrorValue) {
            return a;
        }
        try {
            double d = ValueConverter.toNumber(a);
            if (op == OperatorToken.MINUS) {
                return new NumberValue(-d);
            }
            if (op == OperatorToken.PERCENT) {
                return new NumberValue(d / 100);
            }
            return new NumberValue(d);
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }

    private interface Elementwise {
        Value apply(Value a, Value b);
    }

    /** Applies f to the elements of a and b at each position of the larger of them. */
    private static Value elementwise(Value a, Value b, EvalContext ctx, Elementwise f) {
        int rows = Math.max(rowsOf(a), rowsOf(b));
        int columns = Math.max(columnsOf(a), columnsOf(b));
        Value[] cells = new Value[rows * columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                Value x = elementAt(a, r, c);
                Value y = elementAt(b, r, c);
                cells[r * columns + c] = f.apply(x, y);
            }
        }
        return new ValueMatrix(rows, columns, cells);
    }

    private static Value binary(final OperatorToken op, Value a, Value b, EvalContext ctx) {
        if (ctx.isArrayFormula() && (isMulti(a) || isMulti(b))) {
            return elementwise(a, b, ctx, new Elementwise() {
                @Override
                public Value apply(Value x, Value y) {
                    return binaryScalar(op, x, y);
                }
            });
        }
        try {
            return binaryScalar(op, ValueConverter.dereference(a, ctx), ValueConverter.dereference(b, ctx));
        } catch (ErrorValueException e) {
            return e.getError();
        }
    }

    /** An operator on two single values. */
    static Value binaryScalar(OperatorToken op, Value a, Value b) {
        if (a instanceof ReferenceValue) {
            a = ((ReferenceValue) a).getInnerValue();
        }
        if (b instanceof ReferenceValue) {
            b = ((ReferenceValue) b).getInnerValue();
        }
        if (a instanceof ErrorValue) {
            return a;
        }
        if (b instanceof ErrorValue) {
            return b;
        }
        if (op == OperatorToken.CONCAT) {
            return new StringValue3(text(a) + text(b));
        }
        switch (op.getType()) {
            case 0x09: case 0x0a: case 0x0b: case 0x0c: case 0x0d: case 0x0e: {
                int cmp = compare(a, b);
                boolean result;
                switch (op.getType()) {
                    case 0x09: result = cmp < 0; break;
                    case 0x0a: result = cmp <= 0; break;
                    case 0x0b: result = cmp == 0; break;
                    case 0x0c: result = cmp >= 0; break;
                    case 0x0d: result = cmp > 0; break;
                    default: result = cmp != 0; break;
                }
                return BoolValue.valueOf(result);
            }
            default:
                break;
        }
        double x;
        double y;
        try {
            x = ValueConverter.toNumber(a);
            y = ValueConverter.toNumber(b);
        } catch (ErrorValueException e) {
            return e.getError();
        }
        double r;
        switch (op.getType()) {
            case 0x03: r = x + y; break;
            case 0x04: r = x - y; break;
            case 0x05: r = x * y; break;
            case 0x06:
                if (y == 0) {
                    return ErrorValue.DIV0;
                }
                r = x / y;
                break;
            case 0x07:
                if (x == 0 && y < 0) {
                    return ErrorValue.DIV0;
                }
                r = Math.pow(x, y);
                break;
            default:
                return ErrorValue.VALUE;
        }
        if (Double.isNaN(r) || Double.isInfinite(r)) {
            return ErrorValue.NUM;
        }
        return new NumberValue(r);
    }

    /** The text of a value as & joins it: numbers without a trailing .0, TRUE and FALSE. */
    static String text(Value v) {
        if (v instanceof Textual) {
            return ((Textual) v).getText();
        }
        return "";
    }

    /**
     * Orders two single values as the comparisons do: numbers before text before booleans; text
     * ignores case; a blank counts as 0, "" or FALSE according to the other side.
     */
    static int compare(Value a, Value b) {
        if (a == EmptyValue.INSTANCE) {
            a = blankLike(b);
        }
        if (b == EmptyValue.INSTANCE) {
            b = blankLike(a);
        }
        int ra = compareRank(a);
        int rb = compareRank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (a instanceof NumberValue) {
            return Double.compare(((NumberValue) a).getNumberValue(), ((NumberValue) b).getNumberValue());
        }
        if (a instanceof BoolValue) {
            return Boolean.compare(((BoolValue) a).getBooleanValue(), ((BoolValue) b).getBooleanValue());
        }
        return text(a).compareToIgnoreCase(text(b));
    }

    private static Value blankLike(Value other) {
        if (other instanceof StringValue3) {
            return StringValue3.EMPTY;
        }
        if (other instanceof BoolValue) {
            return BoolValue.FALSE;
        }
        return NumberValue.ZERO;
    }

    static int compareRank(Value v) {
        if (v instanceof NumberValue || v == EmptyValue.INSTANCE) {
            return 0;
        }
        if (v instanceof StringValue3) {
            return 1;
        }
        return 2;
    }

    /** The smallest area covering both references (the : operator). */
    private static Value range(Value a, Value b) {
        AreaValue x = asArea(a);
        AreaValue y = asArea(b);
        if (x == null || y == null || x.getSheet().getSheetIndex() != y.getSheet().getSheetIndex()) {
            return ErrorValue.VALUE;
        }
        return new AreaValue(x.getSheet(), Math.min(x.getFirstRow(), y.getFirstRow()), Math.min(x.getFirstColumn(),
                y.getFirstColumn()), Math.max(x.getLastRow(), y.getLastRow()), Math.max(x.getLastColumn(), y.getLastColumn()));
    }

    /** The cells common to both references (the space operator); #NULL! when there are none. */
    private static Value intersect(Value a, Value b) {
        AreaValue x = asArea(a);
        AreaValue y = asArea(b);
        if (x == null || y == null) {
            return ErrorValue.VALUE;
        }
        int r1 = Math.max(x.getFirstRow(), y.getFirstRow());
        int r2 = Math.min(x.getLastRow(), y.getLastRow());
        int c1 = Math.max(x.getFirstColumn(), y.getFirstColumn());
        int c2 = Math.min(x.getLastColumn(), y.getLastColumn());
        if (r1 > r2 || c1 > c2 || x.getSheet().getSheetIndex() != y.getSheet().getSheetIndex()) {
            return ErrorValue.NULL;
        }
        if (r1 == r2 && c1 == c2) {
            return new CellRefValue(x.getSheet(), r1, c1);
        }
        return new AreaValue(x.getSheet(), r1, c1, r2, c2);
    }

    private static AreaValue asArea(Value v) {
        if (v instanceof AreaValue) {
            return (AreaValue) v;
        }
        if (v instanceof CellRefValue) {
            return ((CellRefValue) v).offset(0, 0, 1, 1);
        }
        return null;
    }

    /**
     * The value a single cell takes from a formula's result: a reference gives the referenced
     * value, an area the value in the formula's row or column, an array its first element; a
     * blank is 0.
     */
    public static Value resolve(Value result, EvalContext ctx) {
        if (result instanceof ValuePair || result instanceof FunctionName) {
            return result instanceof ValuePair ? ErrorValue.VALUE : ErrorValue.NAME;
        }
        Value v;
        try {
            v = ValueConverter.dereference(result, ctx);
        } catch (ErrorValueException e) {
            return e.getError();
        }
        if (v == null || v == EmptyValue.INSTANCE) {
            return NumberValue.ZERO;
        }
        return v;
    }

    /**
     * The value of a cell as formulas see it. A formula cell that is not calculated yet throws
     * PositionException.
     */
    public static Value toValue(Cell6 cell) {
        if (cell == null) {
            return EmptyValue.INSTANCE;
        }
        if (cell.isDirty()) {
            throw new PositionException(cell.getColumnIndex(), cell.getRowIndex(), 0);
        }
        switch (cell.asInt()) {
            case 0:
                return new NumberValue(cell.asDouble());
            case 1: {
                String text = cell.asString();
                return text == null ? EmptyValue.INSTANCE : new StringValue3(text);
            }
            case 4:
                return BoolValue.valueOf(cell.getBooleanValue());
            case 5:
                return ErrorValue.valueOf(cell.asByte());
            default:
                return EmptyValue.INSTANCE;
        }
    }
}
