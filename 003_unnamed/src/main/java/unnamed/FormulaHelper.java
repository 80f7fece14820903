package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Operations on the tokens of a formula: placing a shared formula at a cell, laying tokens out
 * again, the questions the calculation chain asks (volatile, has references), the user-defined
 * functions a formula calls, and a first evaluation of a typed formula without a workbook.
 */
public final class FormulaHelper {

    private FormulaHelper() {
    }

    /**
     * The tokens of a shared formula (or of a defined name, or a conditional format) as they stand
     * at row and column: relative parts become absolute there, wrapped round within the format's
     * rows and columns. Other tokens are kept.
     */
    public static FormulaToken[] shiftTokens(FormulaToken[] tokens, int row, int column, FileFormat2 format) {
        return new IndexRemapper(format).remap(tokens, row, column);
    }

    /**
     * The formula laid out again after tokens were replaced (e.g. references by #REF! errors),
     * so that the jumps of IF match the sizes of the new tokens.
     */
    public static FormulaToken[] compact(FormulaToken[] tokens) {
        return FormulaCompiler.relayout(tokens, -1);
    }

    /** Copies of the tokens with each operand in the class the formula type asks for. */
    public static FormulaToken[] wrapTokens(FormulaToken[] tokens, int formulaType) {
        return FormulaCompiler.relayout(tokens, formulaType);
    }

    /** True for functions recalculated on every change (RAND, NOW, OFFSET, INDIRECT...). */
    public static boolean isVolatile(int functionIndex) {
        FunctionSpec spec = FunctionTable.findFunction(functionIndex);
        return spec != null && spec.volatileFunction;
    }

    /** True when the tokens refer to cells or names, so their value can depend on other cells. */
    public static boolean hasRefs(FormulaToken[] tokens) {
        if (tokens == null) {
            return false;
        }
        for (FormulaToken token : tokens) {
            switch (token.getType()) {
                case 0x23: case 0x24: case 0x25: case 0x2c: case 0x2d:
                case 0x39: case 0x3a: case 0x3b:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * True when the formula must be calculated whenever anything changes: it calls a volatile
     * function or builds a reference with the range operator, also inside the names it uses.
     */
    public static boolean isActive(FormulaToken[] tokens, Cell5 cell, Callback2 callback) {
        if (tokens == null) {
            return false;
        }
        final boolean[] active = {false};
        PtgWalker.walk(tokens, cell, callback, new PtgWalker.Handler2() {
            @Override
            public boolean wantsRefs() {
                return true;
            }

            @Override
            public void addRef() {
                active[0] = true;
            }

            @Override
            public boolean wantsCells() {
                return false;
            }

            @Override
            public boolean wantsAreas() {
                return false;
            }

            @Override
            public void addAreaRef(int sheet, int firstRow, int lastRow, int firstColumn, int lastColumn) {
            }

            @Override
            public void addCellRef(int sheet, int row, int column) {
            }
        });
        return active[0];
    }

    /** The names of the user-defined (add-in or macro) functions the formula calls. */
    public static Set<String> getUserFunctions(FormulaToken[] tokens, ReferenceResolver book) {
        Set<String> names = new LinkedHashSet<String>();
        for (int i = 0; i < tokens.length; i++) {
            FormulaToken token = tokens[i];
            if (!(token instanceof FunctionToken) || ((FunctionToken) token).getFunctionIndex() != 255) {
                continue;
            }
            // the function's name is the first operand of the call: find where it starts
            int needed = ((FunctionToken) token).getArgCount();
            int j = i;
            while (needed > 0 && j > 0) {
                j--;
                needed -= produced(tokens[j]);
            }
            FormulaToken name = tokens[j];
            if (name instanceof NameRefToken) {
                names.add(book.formatCellRef((NameRefToken) name));
            } else if (name instanceof NameXToken) {
                names.add(book.toText((NameXToken) name));
            }
        }
        return names;
    }

    /** The operands a token leaves on the stack less those it takes. */
    private static int produced(FormulaToken token) {
        if (token instanceof AttrToken || token instanceof MemToken) {
            return 0;
        }
        if (token instanceof OperatorToken) {
            return 1 - ((OperatorToken) token).getOperandCount();
        }
        if (token instanceof FunctionToken) {
            return 1 - ((FunctionToken) token).getArgCount();
        }
        return 1;
    }

    /**
     * True when the formula calls user-defined functions, so the input view shows their names as
     * a hint.
     */
    public static boolean isSupported(FormulaToken[] tokens, ReferenceResolver book) {
        return !getUserFunctions(tokens, book).isEmpty();
    }

    /**
     * The value of a typed formula before it is stored, without a workbook (references count as
     * blank): it decides the cell's number format (a date for DATE and TODAY, date and time for
     * NOW) and whether it is a hyperlink.
     */
    public static CellValue3 evaluate(FormulaToken[] tokens, LanguageId language) {
        EvalResult engine = new EvalResult(null);
        EvalContext context = new EvalContext(engine, null, 0, 0, 0);
        Value value = EvalResult.resolve(engine.evaluate(context, tokens), context);
        CellValue3 result;
        if (value instanceof NumberValue) {
            result = new CellValue3(((NumberValue) value).getNumberValue());
        } else if (value instanceof BoolValue) {
            result = new CellValue3(((BoolValue) value).getBooleanValue());
        } else if (value instanceof ErrorValue) {
            result = new CellValue3((double) ((ErrorValue) value).getErrorCode());
            result.setFlag16();
        } else {
            result = new CellValue3(EvalResult.text(value));
        }
        FormulaToken last = tokens.length == 0 ? null : tokens[tokens.length - 1];
        if (last instanceof FunctionToken) {
            switch (((FunctionToken) last).getFunctionIndex()) {
                case 74: // NOW
                    result.setKind(22);
                    break;
                case 65: // DATE
                case 221: // TODAY
                    result.setKind(14);
                    break;
                case 66: // TIME
                    result.setKind(20);
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
