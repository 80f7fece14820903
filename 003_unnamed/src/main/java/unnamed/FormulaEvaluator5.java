package unnamed;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * Writes formula tokens back as formula text (without the leading '='), the way FormulaCompiler
 * reads it: references as A1 or $A$1, other sheets as Sheet1!A1 or 'My sheet'!A1, names and
 * functions by name, numbers with the decimal separator of the symbols.
 */
public final class FormulaEvaluator5 {

    private FormulaEvaluator5() {
    }

    /** The text of the formula; names and sheets come from book. */
    public static String toFormulaString(ReferenceResolver book, FormulaToken[] tokens, NumberFormatSymbols symbols) {
        NumberFormatSymbols s = symbols != null ? symbols : NumberFormatSymbols.defaults();
        Stack<String> stack = new Stack<String>();
        for (FormulaToken token : tokens) {
            if (token instanceof AttrToken) {
                AttrToken attr = (AttrToken) token;
                if (attr.isSum()) {
                    stack.push("SUM(" + pop(stack) + ")");
                }
                continue;
            }
            if (token instanceof MemToken) {
                continue;
            }
            if (token instanceof OperatorToken) {
                stack.push(operatorText((OperatorToken) token, stack, s));
            } else if (token instanceof FunctionToken) {
                stack.push(callText((FunctionToken) token, stack, s));
            } else {
                stack.push(operandText(book, token, s));
            }
        }
        if (stack.size() != 1) {
            throw new IllegalStateException("formula tokens leave " + stack.size() + " values");
        }
        return stack.pop();
    }

    private static String pop(Stack<String> stack) {
        if (stack.isEmpty()) {
            throw new IllegalStateException("formula tokens lack an operand");
        }
        return stack.pop();
    }

    private static String operatorText(OperatorToken op, Stack<String> stack, NumberFormatSymbols s) {
        if (op == OperatorToken.MISSING_ARG) {
            return "";
        }
        if (op.getOperandCount() == 1) {
            String operand = pop(stack);
            if (op == OperatorToken.PARENS) {
                return "(" + operand + ")";
            }
            if (op == OperatorToken.PERCENT) {
                return operand + "%";
            }
            return op.getSymbol() + operand;
        }
        String right = pop(stack);
        String left = pop(stack);
        if (op == OperatorToken.UNION) {
            return left + s.argumentSeparator + right;
        }
        return left + op.getSymbol() + right;
    }

    private static String callText(FunctionToken call, Stack<String> stack, NumberFormatSymbols s) {
        int count = call.getArgCount();
        String[] args = new String[count];
        for (int i = count - 1; i >= 0; i--) {
            args[i] = pop(stack);
        }
        StringBuilder sb = new StringBuilder();
        int first = 0;
        if (call.getFunctionIndex() == 255 && count > 0) {
            sb.append(args[0]);
            first = 1;
        } else {
            String name = call.getName();
            sb.append(name != null ? name : "UNKNOWN" + call.getFunctionIndex());
        }
        sb.append('(');
        for (int i = first; i < count; i++) {
            if (i > first) {
                sb.append(s.argumentSeparator);
            }
            sb.append(args[i]);
        }
        return sb.append(')').toString();
    }

    private static String operandText(ReferenceResolver book, FormulaToken token, NumberFormatSymbols s) {
        switch (token.getType()) {
            case 0x01:
            case 0x02: {
                CellPiece cell = (CellPiece) token;
                return cellText(cell.getRow(), cell.getColumn(), false, false);
            }
            case 0x17:
                return "\"" + ((RawStringToken) token).getValue().replace("\"", "\"\"") + "\"";
            case 0x1c:
                return ErrorValue.getText(((ErrorToken) token).getErrorCode());
            case 0x1d:
                return ((BoolToken) token).getValue() ? "TRUE" : "FALSE";
            case 0x1e:
                return Integer.toString(((IntToken) token).getValue());
            case 0x1f:
                return numberText(((NumberPiece) token).getValue(), s);
            case 0x20:
                return arrayText((ArrayToken) token, s);
            case 0x23:
                return book.formatCellRef((NameRefToken) token);
            case 0x24:
            case 0x2c: {
                RefToken ref = (RefToken) token;
                return cellText(ref.getRow(), ref.getColumn(), ref.isRowRelative(), ref.isColumnRelative());
            }
            case 0x25:
            case 0x2d:
                return areaText((AreaToken) token);
            case 0x2a:
            case 0x2b:
                return "#REF!";
            case 0x39:
                return book.toText((NameXToken) token);
            case 0x3a: {
                Cell7 ref = (Cell7) token;
                return sheetPrefix(book, ref.getExternSheetIndex())
                        + cellText(ref.getRow(), ref.getColumn(), ref.isRowRelative(), ref.isColumnRelative());
            }
            case 0x3b: {
                Area3dToken area = (Area3dToken) token;
                return sheetPrefix(book, area.getExternSheetIndex()) + areaText(area);
            }
            case 0x3c:
                return sheetPrefix(book, ((Cell3dError) token).getExternSheetIndex()) + "#REF!";
            case 0x3d:
                return sheetPrefix(book, ((Area3dError) token).getExternSheetIndex()) + "#REF!";
            default:
                throw new IllegalArgumentException("no text for " + token);
        }
    }

    /** A1, $A1, A$1 or $A$1. */
    static String cellText(int row, int column, boolean rowRelative, boolean columnRelative) {
        return (columnRelative ? "" : "$") + columnLetters(column) + (rowRelative ? "" : "$") + (row + 1);
    }

    /** A1:B2; whole columns as A:B and whole rows as 1:2. */
    private static String areaText(AreaToken area) {
        boolean wholeColumns = area.getFirstRow() == 0 && (area.getLastRow() == FileFormat2.EXCEL97.getMaxRow()
                || area.getLastRow() == FileFormat2.EXCEL2007.getMaxRow());
        boolean wholeRows = area.getFirstColumn() == 0 && (area.getLastColumn() == FileFormat2.EXCEL97.getMaxColumn()
                || area.getLastColumn() == FileFormat2.EXCEL2007.getMaxColumn());
        if (wholeColumns && !wholeRows) {
            return (area.isFirstColumnRelative() ? "" : "$") + columnLetters(area.getFirstColumn()) + ":"
                    + (area.isLastColumnRelative() ? "" : "$") + columnLetters(area.getLastColumn());
        }
        if (wholeRows && !wholeColumns) {
            return (area.isFirstRowRelative() ? "" : "$") + (area.getFirstRow() + 1) + ":"
                    + (area.isLastRowRelative() ? "" : "$") + (area.getLastRow() + 1);
        }
        return cellText(area.getFirstRow(), area.getFirstColumn(), area.isFirstRowRelative(), area.isFirstColumnRelative())
                + ":" + cellText(area.getLastRow(), area.getLastColumn(), area.isLastRowRelative(), area.isLastColumnRelative());
    }

    /** A for 0, Z for 25, AA for 26. */
    static String columnLetters(int column) {
        StringBuilder sb = new StringBuilder();
        int c = column;
        while (c >= 0) {
            sb.insert(0, (char) ('A' + c % 26));
            c = c / 26 - 1;
        }
        return sb.toString();
    }

    /** Sheet1!, 'My sheet'! or [Book]Sheet! for an EXTERNSHEET index. */
    private static String sheetPrefix(ReferenceResolver book, int externSheetIndex) {
        Workbook4.ExternSheet external = book.getDefinedName(externSheetIndex);
        String sheet;
        String bookName = null;
        if (external != null && external.getName() != null && external.getName().length() > 0) {
            bookName = external.getName();
            sheet = external.getRefersTo();
        } else {
            sheet = book.getExternalSheetName(externSheetIndex);
        }
        if (sheet == null) {
            sheet = "#REF";
        }
        String prefix = bookName == null ? sheet : "[" + bookName + "]" + sheet;
        if (needsQuotes(sheet)) {
            prefix = "'" + prefix.replace("'", "''") + "'";
        }
        return prefix + "!";
    }

    private static boolean needsQuotes(String sheet) {
        if (sheet.length() == 0 || Character.isDigit(sheet.charAt(0))) {
            return true;
        }
        for (int i = 0; i < sheet.length(); i++) {
            char c = sheet.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
                return true;
            }
        }
        // a name that reads as a cell (AB12) or a boolean needs quotes too
        return sheet.matches("(?i)[a-z]{1,3}[0-9]+|true|false");
    }

    /** The shortest text that reads back as the same number. */
    static String numberText(double value, NumberFormatSymbols s) {
        String text;
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            text = Long.toString((long) value);
        } else {
            BigDecimal d = new BigDecimal(Double.toString(value)).stripTrailingZeros();
            int exponent = d.precision() - d.scale() - 1;
            if (exponent >= 15 || exponent < -9) {
                String e = Double.toString(value).replace(".0E", "E");
                text = e.replace("E", "E+").replace("E+-", "E-");
            } else {
                text = d.toPlainString();
            }
        }
        return s.decimalSeparator == '.' ? text : text.replace('.', s.decimalSeparator);
    }

    private static String arrayText(ArrayToken array, NumberFormatSymbols s) {
        StringBuilder sb = new StringBuilder("{");
        Object[] values = array.getValues();
        char rowSeparator = s.arrayColumnSeparator == ';' ? s.arrayRowSeparator : ';';
        for (int r = 0; r < array.getRowCount(); r++) {
            if (r > 0) {
                sb.append(rowSeparator);
            }
            for (int c = 0; c < array.getColumnCount(); c++) {
                if (c > 0) {
                    sb.append(s.arrayColumnSeparator);
                }
                Object value = values[r * array.getColumnCount() + c];
                if (value instanceof Double) {
                    sb.append(numberText((Double) value, s));
                } else if (value instanceof String) {
                    sb.append('"').append(((String) value).replace("\"", "\"\"")).append('"');
                } else if (value instanceof Boolean) {
                    sb.append(((Boolean) value) ? "TRUE" : "FALSE");
                } else if (value instanceof ErrorCarrier) {
                    sb.append(((ErrorCarrier) value).getText());
                }
            }
        }
        return sb.append('}').toString();
    }
}
