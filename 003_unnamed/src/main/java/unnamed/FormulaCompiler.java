package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Compiles the text of a formula (without its leading '=') into the tokens the workbook keeps:
 * numbers, strings, booleans, errors, array constants, cell and area references (A1, $B$2,
 * A1:C3, A:A, 1:1, Sheet1!A1, 'My sheet'!A1:B2, [Book]Sheet!A1), defined names, function calls
 * and the operators with the spreadsheet's precedence (reference operators, then negation,
 * percent, ^, * and /, + and -, &amp;, comparisons). Each reference gets the operand class its
 * place asks for, and IF gets the jumps Excel expects. Anything else throws
 * FormulaParseException.
 */
public final class FormulaCompiler {

    /** Formula types: a cell formula. */
    public static final int CELL = 0;
    /** A shared formula. */
    public static final int SHARED = 1;
    /** An array formula. */
    public static final int ARRAY = 2;
    /** A cell formula read from an .xlsx file. */
    public static final int CELL_XLSX = 6;

    private static final int IF_INDEX = 1;

    /** A node of the parsed formula: a token and the operands it takes. */
    private static final class Node {
        final FormulaToken token;
        final Node[] children;

        Node(FormulaToken token, Node... children) {
            this.token = token;
            this.children = children;
        }
    }

    private final String text;
    private final NameLookup book;
    private final int sheetIndex;
    private final FileFormat2 format;
    private final char decimalSeparator;
    private final char argumentSeparator;
    private final char arrayColumnSeparator;
    private final char arrayRowSeparator;
    private int pos;
    private boolean hasVolatile;

    private FormulaCompiler(String text, NameLookup book, int sheetIndex, FileFormat2 format, NumberFormatSymbols symbols) {
        this.text = text;
        this.book = book;
        this.sheetIndex = sheetIndex;
        this.format = format;
        NumberFormatSymbols s = symbols != null ? symbols : NumberFormatSymbols.defaults();
        this.decimalSeparator = s.decimalSeparator;
        this.argumentSeparator = s.argumentSeparator;
        this.arrayColumnSeparator = s.arrayColumnSeparator;
        // rows of an array constant are separated by ';', unless ';' separates its columns
        this.arrayRowSeparator = s.arrayColumnSeparator == ';' ? s.arrayRowSeparator : ';';
    }

    /**
     * The tokens of a formula. book resolves sheet names and defined names, sheetIndex is the
     * sheet the formula is on, formulaType one of CELL, SHARED, ARRAY, CELL_XLSX or another kind
     * (names, validation, charts), whose references keep their reference class.
     */
    public static FormulaToken[] compile(String formula, NameLookup book, int formulaType, int sheetIndex,
            FileFormat2 format, NumberFormatSymbols symbols) {
        if (formula == null) {
            throw new FormulaParseException("no formula");
        }
        FormulaCompiler compiler = new FormulaCompiler(formula, book, sheetIndex, format, symbols);
        Node root = compiler.parseFormula();
        byte rootClass;
        switch (formulaType) {
            case CELL:
            case SHARED:
            case CELL_XLSX:
                rootClass = FormulaToken.CLASS_VALUE;
                break;
            case ARRAY:
                rootClass = FormulaToken.CLASS_ARRAY;
                break;
            default:
                rootClass = FormulaToken.CLASS_REF;
                break;
        }
        setClasses(root, rootClass);
        List<FormulaToken> tokens = new ArrayList<FormulaToken>();
        if (compiler.hasVolatile) {
            tokens.add(AttrToken.semiVolatile());
        }
        flatten(root, tokens);
        return tokens.toArray(new FormulaToken[tokens.size()]);
    }

    private Node parseFormula() {
        skipSpaces();
        if (pos >= text.length()) {
            throw new FormulaParseException("empty formula");
        }
        Node root = parseComparison();
        skipSpaces();
        if (pos < text.length()) {
            throw new FormulaParseException("unexpected '" + text.charAt(pos) + "' at " + pos + " in " + text);
        }
        return root;
    }

    private Node parseComparison() {
        Node left = parseConcat();
        while (true) {
            skipSpaces();
            OperatorToken op;
            if (match("<>")) {
                op = OperatorToken.NOT_EQUAL;
            } else if (match("<=")) {
                op = OperatorToken.LESS_EQUAL;
            } else if (match(">=")) {
                op = OperatorToken.GREATER_EQUAL;
            } else if (match("<")) {
                op = OperatorToken.LESS;
            } else if (match(">")) {
                op = OperatorToken.GREATER;
            } else if (match("=")) {
                op = OperatorToken.EQUAL;
            } else {
                return left;
            }
            left = new Node(op, left, parseConcat());
        }
    }

    private Node parseConcat() {
        Node left = parseAdditive();
        while (true) {
            skipSpaces();
            if (!match("&")) {
                return left;
            }
            left = new Node(OperatorToken.CONCAT, left, parseAdditive());
        }
    }

    private Node parseAdditive() {
        Node left = parseTerm();
        while (true) {
            skipSpaces();
            OperatorToken op;
            if (match("+")) {
                op = OperatorToken.ADD;
            } else if (match("-")) {
                op = OperatorToken.SUB;
            } else {
                return left;
            }
            left = new Node(op, left, parseTerm());
        }
    }

    private Node parseTerm() {
        Node left = parsePower();
        while (true) {
            skipSpaces();
            OperatorToken op;
            if (match("*")) {
                op = OperatorToken.MUL;
            } else if (match("/")) {
                op = OperatorToken.DIV;
            } else {
                return left;
            }
            left = new Node(op, left, parsePower());
        }
    }

    private Node parsePower() {
        Node left = parseUnary();
        while (true) {
            skipSpaces();
            if (!match("^")) {
                return left;
            }
            left = new Node(OperatorToken.POWER, left, parseUnary());
        }
    }

    /** Negation binds tighter than ^: -2^2 is 4. */
    private Node parseUnary() {
        skipSpaces();
        if (match("-")) {
            return new Node(OperatorToken.MINUS, parseUnary());
        }
        if (match("+")) {
            return new Node(OperatorToken.PLUS, parseUnary());
        }
        return parsePercent();
    }

    private Node parsePercent() {
        Node node = parseIntersection();
        while (true) {
            skipSpaces();
            if (!match("%")) {
                return node;
            }
            node = new Node(OperatorToken.PERCENT, node);
        }
    }

    /** A space between two references is their intersection. */
    private Node parseIntersection() {
        Node left = parsePrimary();
        while (isReference(left) && pos < text.length() && text.charAt(pos) == ' ') {
            int save = pos;
            skipSpaces();
            if (pos >= text.length() || !startsReference(text.charAt(pos))) {
                pos = save;
                return left;
            }
            Node right;
            try {
                right = parsePrimary();
            } catch (FormulaParseException e) {
                pos = save;
                return left;
            }
            if (!isReference(right)) {
                pos = save;
                return left;
            }
            left = new Node(OperatorToken.INTERSECT, left, right);
        }
        return left;
    }

    private static boolean startsReference(char c) {
        return Character.isLetter(c) || c == '$' || c == '\'' || c == '(' || c == '_';
    }

    private static boolean isReference(Node node) {
        FormulaToken t = node.token;
        if (t == OperatorToken.PARENS) {
            return isReference(node.children[0]);
        }
        return t instanceof RefToken || t instanceof AreaToken || t instanceof NameRefToken || t instanceof NameXToken
                || t == OperatorToken.INTERSECT || t == OperatorToken.UNION || t == OperatorToken.RANGE;
    }

    private Node parsePrimary() {
        skipSpaces();
        if (pos >= text.length()) {
            throw new FormulaParseException("operand expected at end of " + text);
        }
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            Node inner = parseComparison();
            skipSpaces();
            while (pos < text.length() && text.charAt(pos) == argumentSeparator) {
                pos++;
                inner = new Node(OperatorToken.UNION, inner, parseComparison());
                skipSpaces();
            }
            expect(')');
            return new Node(OperatorToken.PARENS, inner);
        }
        if (c == '{') {
            return new Node(parseArray());
        }
        if (c == '"') {
            return new Node(new RawStringToken(parseString()));
        }
        if (c == '#') {
            int code = parseErrorLiteral();
            return new Node(ErrorToken.valueOf(code));
        }
        Node rows = parseRowRange();
        if (rows != null) {
            return rows;
        }
        if (Character.isDigit(c) || (c == decimalSeparator && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
            return new Node(parseNumber());
        }
        if (c == '\'' || c == '[') {
            return parseSheetReference();
        }
        if (Character.isLetter(c) || c == '$' || c == '_' || c == '\\') {
            return parseNameOrReference();
        }
        throw new FormulaParseException("unexpected '" + c + "' at " + pos + " in " + text);
    }

    /** Row ranges such as 1:3 or $2:$2. */
    private Node parseRowRange() {
        int save = pos;
        int[] first = parseRowPart();
        if (first != null && pos < text.length() && text.charAt(pos) == ':') {
            pos++;
            int[] last = parseRowPart();
            if (last != null && !continuesName()) {
                return new Node(wholeRows(first, last, -1));
            }
        }
        pos = save;
        return null;
    }

    /** {row, relative} of "$?digits", or null. */
    private int[] parseRowPart() {
        int p = pos;
        boolean absolute = p < text.length() && text.charAt(p) == '$';
        if (absolute) {
            p++;
        }
        int start = p;
        while (p < text.length() && Character.isDigit(text.charAt(p))) {
            p++;
        }
        if (p == start || p - start > 7) {
            return null;
        }
        int row = Integer.parseInt(text.substring(start, p)) - 1;
        if (row < 0 || row > format.getMaxRow()) {
            return null;
        }
        pos = p;
        return new int[] {row, absolute ? 0 : 1};
    }

    /** {column, relative} of "$?letters", or null. */
    private int[] parseColumnPart() {
        int p = pos;
        boolean absolute = p < text.length() && text.charAt(p) == '$';
        if (absolute) {
            p++;
        }
        int start = p;
        while (p < text.length() && p - start < 4 && isAsciiLetter(text.charAt(p))) {
            p++;
        }
        if (p == start || p - start > 3) {
            return null;
        }
        int column = columnIndex(text.substring(start, p));
        if (column < 0 || column > format.getMaxColumn()) {
            return null;
        }
        pos = p;
        return new int[] {column, absolute ? 0 : 1};
    }

    /** The index of a column's letters: A is 0, Z 25, AA 26. */
    static int columnIndex(String letters) {
        int index = 0;
        for (int i = 0; i < letters.length(); i++) {
            index = index * 26 + (Character.toUpperCase(letters.charAt(i)) - 'A' + 1);
        }
        return index - 1;
    }

    /** {row, column, rowRelative, columnRelative} of a cell such as $A$1, or null. */
    private int[] parseCellPart() {
        int save = pos;
        int[] column = parseColumnPart();
        if (column != null) {
            int[] row = parseRowPart();
            if (row != null && !continuesName()) {
                return new int[] {row[0], column[0], row[1], column[1]};
            }
        }
        pos = save;
        return null;
    }

    /** True when the character at pos would continue a name or start a call. */
    private boolean continuesName() {
        if (pos >= text.length()) {
            return false;
        }
        char c = text.charAt(pos);
        return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '(' || c == '\\';
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * A cell or area of this sheet, or of the sheet whose extern index is given (-1 for this
     * sheet), at pos: A1, A1:B2, A:B. Null when none is there.
     */
    private Node parseAreaOrCell(int externSheet) {
        int save = pos;
        int[] cell = parseCellPart();
        if (cell != null) {
            if (pos < text.length() && text.charAt(pos) == ':') {
                pos++;
                int[] last = parseCellPart();
                if (last != null) {
                    return new Node(area(cell[0], last[0], cell[1], last[1], cell[2], last[2], cell[3], last[3], externSheet));
                }
                pos--;
            }
            FormulaToken ref = externSheet < 0
                    ? new RefToken(cell[0], cell[1], cell[2] != 0, cell[3] != 0)
                    : new Cell7(externSheet, cell[0], cell[1], cell[2] != 0, cell[3] != 0);
            return new Node(ref);
        }
        int[] firstColumn = parseColumnPart();
        if (firstColumn != null && pos < text.length() && text.charAt(pos) == ':') {
            pos++;
            int[] lastColumn = parseColumnPart();
            if (lastColumn != null && !continuesName()) {
                return new Node(area(0, format.getMaxRow(), firstColumn[0], lastColumn[0], 0, 0, firstColumn[1],
                        lastColumn[1], externSheet));
            }
        }
        pos = save;
        int[] firstRow = parseRowPart();
        if (firstRow != null && pos < text.length() && text.charAt(pos) == ':') {
            pos++;
            int[] lastRow = parseRowPart();
            if (lastRow != null && !continuesName()) {
                return new Node(wholeRows(firstRow, lastRow, externSheet));
            }
        }
        pos = save;
        return null;
    }

    private FormulaToken wholeRows(int[] first, int[] last, int externSheet) {
        return area(first[0], last[0], 0, format.getMaxColumn(), first[1], last[1], 0, 0, externSheet);
    }

    private static FormulaToken area(int row1, int row2, int col1, int col2, int row1Rel, int row2Rel, int col1Rel,
            int col2Rel, int externSheet) {
        // the corners are put in order, each keeping its own flags
        if (row1 > row2) {
            int t = row1; row1 = row2; row2 = t;
            t = row1Rel; row1Rel = row2Rel; row2Rel = t;
        }
        if (col1 > col2) {
            int t = col1; col1 = col2; col2 = t;
            t = col1Rel; col1Rel = col2Rel; col2Rel = t;
        }
        if (externSheet < 0) {
            return new AreaToken(row1, row2, col1, col2, row1Rel != 0, row2Rel != 0, col1Rel != 0, col2Rel != 0);
        }
        return new Area3dToken(row1, row2, col1, col2, row1Rel != 0, row2Rel != 0, col1Rel != 0, col2Rel != 0, externSheet);
    }

    /** 'Sheet name'!A1 or [Book]Sheet!A1. */
    private Node parseSheetReference() {
        String bookName = null;
        if (text.charAt(pos) == '[') {
            int end = text.indexOf(']', pos);
            if (end < 0) {
                throw new FormulaParseException("missing ']' in " + text);
            }
            bookName = text.substring(pos + 1, end);
            pos = end + 1;
        }
        String sheetName;
        if (pos < text.length() && text.charAt(pos) == '\'') {
            sheetName = parseQuoted();
        } else {
            int start = pos;
            while (pos < text.length() && text.charAt(pos) != '!') {
                pos++;
            }
            sheetName = text.substring(start, pos);
        }
        expect('!');
        return parseReferenceOnSheet(bookName, sheetName);
    }

    private String parseQuoted() {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (true) {
            if (pos >= text.length()) {
                throw new FormulaParseException("missing closing quote in " + text);
            }
            char c = text.charAt(pos++);
            if (c == '\'') {
                if (pos < text.length() && text.charAt(pos) == '\'') {
                    sb.append('\'');
                    pos++;
                } else {
                    return sb.toString();
                }
            } else {
                sb.append(c);
            }
        }
    }

    private Node parseReferenceOnSheet(String bookName, String sheetName) {
        int externSheet = externSheetIndex(bookName, sheetName);
        if (text.startsWith("#REF!", pos)) {
            pos += 5;
            return new Node(new Cell3dError(externSheet));
        }
        Node ref = parseAreaOrCell(externSheet);
        if (ref == null) {
            throw new FormulaParseException("reference expected after " + sheetName + "! in " + text);
        }
        return ref;
    }

    private int externSheetIndex(String bookName, String sheetName) {
        if (book == null) {
            throw new FormulaParseException("no workbook to resolve " + sheetName);
        }
        int index = bookName == null ? book.findSheetAt(sheetName) : book.findExternalSheet(bookName, sheetName);
        if (index < 0) {
            throw new FormulaParseException("unknown sheet " + sheetName);
        }
        return index;
    }

    /** A reference, a sheet prefix, TRUE/FALSE, a function call or a defined name. */
    private Node parseNameOrReference() {
        int start = pos;
        if (text.charAt(pos) != '$' && isCallAhead()) {
            return parseFunction();
        }
        Node ref = parseAreaOrCell(-1);
        if (ref != null) {
            return ref;
        }
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '\\' || c == '$') {
                pos++;
            } else {
                break;
            }
        }
        String name = text.substring(start, pos);
        if (pos < text.length() && text.charAt(pos) == '!') {
            pos++;
            return parseReferenceOnSheet(null, name);
        }
        if ("TRUE".equalsIgnoreCase(name)) {
            return new Node(BoolToken.TRUE);
        }
        if ("FALSE".equalsIgnoreCase(name)) {
            return new Node(BoolToken.FALSE);
        }
        if (name.length() == 0) {
            throw new FormulaParseException("unexpected '" + text.charAt(pos) + "' at " + pos + " in " + text);
        }
        DefinedNameRef definedName = book == null ? null : book.findNameAt(name, sheetIndex);
        if (definedName == null) {
            throw new FormulaParseException("unknown name " + name);
        }
        return new Node(definedName.getIndexRef());
    }

    /** True when a name followed by '(' starts at pos. */
    private boolean isCallAhead() {
        int p = pos;
        while (p < text.length()) {
            char c = text.charAt(p);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '.') {
                p++;
            } else {
                break;
            }
        }
        return p > pos && p < text.length() && text.charAt(p) == '(';
    }

    private Node parseFunction() {
        int start = pos;
        while (text.charAt(pos) != '(') {
            pos++;
        }
        String name = text.substring(start, pos);
        pos++;
        List<Node> args = new ArrayList<Node>();
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == ')') {
            pos++;
        } else {
            while (true) {
                skipSpaces();
                char c = pos < text.length() ? text.charAt(pos) : 0;
                if (c == argumentSeparator || c == ')') {
                    args.add(new Node(OperatorToken.MISSING_ARG));
                } else {
                    args.add(parseComparison());
                    skipSpaces();
                }
                if (pos >= text.length()) {
                    throw new FormulaParseException("missing ')' in " + text);
                }
                c = text.charAt(pos++);
                if (c == ')') {
                    break;
                }
                if (c != argumentSeparator) {
                    throw new FormulaParseException("unexpected '" + c + "' in arguments of " + name);
                }
            }
        }
        FunctionSpec spec = FunctionTable.findFunction(name);
        if (spec == null) {
            return userFunction(name, args);
        }
        if (args.size() < spec.minArgs || args.size() > spec.maxArgs) {
            throw new FormulaParseException(name + " takes " + spec.minArgs + " to " + spec.maxArgs + " arguments");
        }
        if (spec.volatileFunction) {
            hasVolatile = true;
        }
        Node[] children = args.toArray(new Node[args.size()]);
        FunctionToken call = spec.minArgs == spec.maxArgs ? new FunctionToken(spec.index)
                : new VarFunctionToken(spec.index, args.size());
        return new Node(call, children);
    }

    /** A function the table lacks: a call of index 255 whose first operand names it. */
    private Node userFunction(String name, List<Node> args) {
        FormulaToken nameToken = null;
        if (book != null) {
            DefinedNameRef definedName = book.findNameAt(name, sheetIndex);
            if (definedName != null) {
                nameToken = definedName.getIndexRef();
            } else {
                nameToken = book.getRefByName(name);
            }
        }
        if (nameToken == null) {
            throw new FormulaParseException("unknown function " + name);
        }
        Node[] children = new Node[args.size() + 1];
        children[0] = new Node(nameToken);
        for (int i = 0; i < args.size(); i++) {
            children[i + 1] = args.get(i);
        }
        return new Node(new VarFunctionToken(255, children.length), children);
    }

    private FormulaToken parseNumber() {
        int start = pos;
        StringBuilder sb = new StringBuilder();
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            sb.append(text.charAt(pos++));
        }
        boolean integer = true;
        if (pos < text.length() && text.charAt(pos) == decimalSeparator) {
            integer = false;
            sb.append('.');
            pos++;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                sb.append(text.charAt(pos++));
            }
        }
        if (pos < text.length() && (text.charAt(pos) == 'E' || text.charAt(pos) == 'e')) {
            int save = pos;
            StringBuilder exp = new StringBuilder("E");
            pos++;
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                exp.append(text.charAt(pos++));
            }
            int digits = pos;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                exp.append(text.charAt(pos++));
            }
            if (pos == digits) {
                pos = save;
            } else {
                integer = false;
                sb.append(exp);
            }
        }
        if (continuesName()) {
            throw new FormulaParseException("bad number " + text.substring(start, pos + 1));
        }
        double value = Double.parseDouble(sb.toString());
        if (integer && IntToken.fits(value)) {
            return new IntToken((int) value);
        }
        return new NumberPiece(value);
    }

    private String parseString() {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (true) {
            if (pos >= text.length()) {
                throw new FormulaParseException("missing closing '\"' in " + text);
            }
            char c = text.charAt(pos++);
            if (c == '"') {
                if (pos < text.length() && text.charAt(pos) == '"') {
                    sb.append('"');
                    pos++;
                } else {
                    return sb.toString();
                }
            } else {
                sb.append(c);
            }
        }
    }

    private static final String[] ERROR_TEXTS = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};
    private static final int[] ERROR_CODES = {ErrorValue.CODE_NULL, ErrorValue.CODE_DIV0, ErrorValue.CODE_VALUE,
        ErrorValue.CODE_REF, ErrorValue.CODE_NAME, ErrorValue.CODE_NUM, ErrorValue.CODE_NA};

    private int parseErrorLiteral() {
        for (int i = 0; i < ERROR_TEXTS.length; i++) {
            if (text.regionMatches(true, pos, ERROR_TEXTS[i], 0, ERROR_TEXTS[i].length())) {
                pos += ERROR_TEXTS[i].length();
                return ERROR_CODES[i];
            }
        }
        throw new FormulaParseException("unknown error " + text.substring(pos));
    }

    /** {1,2;3,4}: rows separated by ';', values by ','. */
    private FormulaToken parseArray() {
        pos++;
        List<Object> values = new ArrayList<Object>();
        int columns = -1;
        int rowLength = 0;
        int rows = 1;
        while (true) {
            skipSpaces();
            values.add(parseArrayValue());
            rowLength++;
            skipSpaces();
            if (pos >= text.length()) {
                throw new FormulaParseException("missing '}' in " + text);
            }
            char c = text.charAt(pos++);
            if (c == arrayColumnSeparator) {
                continue;
            }
            if (c == arrayRowSeparator || c == '}') {
                if (columns >= 0 && columns != rowLength) {
                    throw new FormulaParseException("array rows differ in length in " + text);
                }
                columns = rowLength;
                rowLength = 0;
                if (c == '}') {
                    break;
                }
                rows++;
                continue;
            }
            throw new FormulaParseException("unexpected '" + c + "' in array in " + text);
        }
        return new ArrayToken(rows, columns, values.toArray());
    }

    private Object parseArrayValue() {
        if (pos >= text.length()) {
            throw new FormulaParseException("array value expected in " + text);
        }
        char c = text.charAt(pos);
        if (c == '"') {
            return parseString();
        }
        if (c == '#') {
            return ErrorCarrier.fromCode(parseErrorLiteral());
        }
        if (match("TRUE") || match("true")) {
            return Boolean.TRUE;
        }
        if (match("FALSE") || match("false")) {
            return Boolean.FALSE;
        }
        boolean negative = match("-");
        if (!negative) {
            match("+");
        }
        if (pos >= text.length() || !(Character.isDigit(text.charAt(pos)) || (text.charAt(pos) == decimalSeparator
                && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1))))) {
            throw new FormulaParseException("array value expected at " + pos + " in " + text);
        }
        FormulaToken number = parseNumber();
        double value = number instanceof IntToken ? ((IntToken) number).getValue() : ((NumberPiece) number).getValue();
        return negative ? -value : value;
    }

    private void skipSpaces() {
        while (pos < text.length() && (text.charAt(pos) == ' ' || text.charAt(pos) == '\n' || text.charAt(pos) == '\r')) {
            pos++;
        }
    }

    private boolean match(String s) {
        if (text.startsWith(s, pos)) {
            pos += s.length();
            return true;
        }
        return false;
    }

    private void expect(char c) {
        skipSpaces();
        if (pos >= text.length() || text.charAt(pos) != c) {
            throw new FormulaParseException("'" + c + "' expected at " + pos + " in " + text);
        }
        pos++;
    }

    /**
     * The same formula laid out again: the sizes of the jumps of IF are computed afresh (after
     * tokens were replaced by ones of another size), sub-expression heads (MemToken) are dropped,
     * and with formulaType 0 or more each operand gets the class that type asks for. Tokens that
     * do not form one formula come back unchanged.
     */
    static FormulaToken[] relayout(FormulaToken[] tokens, int formulaType) {
        List<Node> stack = new ArrayList<Node>();
        boolean semiVolatile = false;
        for (FormulaToken token : tokens) {
            FormulaToken t = formulaType >= 0 ? token.clone() : token;
            int operands;
            if (t instanceof AttrToken) {
                AttrToken attr = (AttrToken) t;
                semiVolatile |= attr.isSemiVolatile();
                if (!attr.isSum()) {
                    continue;
                }
                operands = 1;
            } else if (t instanceof MemToken) {
                continue;
            } else if (t instanceof OperatorToken) {
                operands = ((OperatorToken) t).getOperandCount();
            } else if (t instanceof FunctionToken) {
                operands = ((FunctionToken) t).getArgCount();
            } else {
                operands = 0;
            }
            if (operands > stack.size()) {
                return tokens;
            }
            Node[] children = new Node[operands];
            for (int i = operands - 1; i >= 0; i--) {
                children[i] = stack.remove(stack.size() - 1);
            }
            stack.add(new Node(t, children));
        }
        if (stack.size() != 1) {
            return tokens;
        }
        Node root = stack.get(0);
        if (formulaType >= 0) {
            setClasses(root, formulaType == CELL || formulaType == SHARED || formulaType == CELL_XLSX
                    ? FormulaToken.CLASS_VALUE : formulaType == ARRAY ? FormulaToken.CLASS_ARRAY : FormulaToken.CLASS_REF);
        }
        List<FormulaToken> out = new ArrayList<FormulaToken>();
        if (semiVolatile) {
            out.add(AttrToken.semiVolatile());
        }
        flatten(root, out);
        return out.toArray(new FormulaToken[out.size()]);
    }

    /** Gives each operand the class its place asks for. */
    private static void setClasses(Node node, byte wanted) {
        FormulaToken token = node.token;
        if (token instanceof FunctionToken) {
            FunctionToken call = (FunctionToken) token;
            FunctionSpec spec = FunctionTable.findFunction(call.getFunctionIndex());
            boolean returnsReference = spec != null && spec.returnClass == FormulaToken.CLASS_REF;
            byte own = wanted == FormulaToken.CLASS_ARRAY ? FormulaToken.CLASS_ARRAY
                    : (wanted == FormulaToken.CLASS_REF && returnsReference ? FormulaToken.CLASS_REF : FormulaToken.CLASS_VALUE);
            token.setTokenClass(own);
            for (int i = 0; i < node.children.length; i++) {
                setClasses(node.children[i], argumentClass(spec, i, wanted));
            }
            return;
        }
        if (token instanceof ArrayToken) {
            token.setTokenClass(FormulaToken.CLASS_ARRAY);
            return;
        }
        if (!token.isBaseToken()) {
            token.setTokenClass(wanted);
            return;
        }
        byte operands;
        if (token == OperatorToken.RANGE || token == OperatorToken.UNION || token == OperatorToken.INTERSECT) {
            operands = FormulaToken.CLASS_REF;
        } else if (token == OperatorToken.PARENS) {
            operands = wanted;
        } else {
            operands = wanted == FormulaToken.CLASS_ARRAY ? FormulaToken.CLASS_ARRAY : FormulaToken.CLASS_VALUE;
        }
        for (Node child : node.children) {
            setClasses(child, operands);
        }
    }

    private static byte argumentClass(FunctionSpec spec, int index, byte wanted) {
        if (spec == null) {
            return FormulaToken.CLASS_REF;
        }
        ArgumentType[] types = spec.argumentTypes;
        ArgumentType type = types.length == 0 ? ArgumentType.V : types[Math.min(index, types.length - 1)];
        switch (type) {
            case V:
                return wanted == FormulaToken.CLASS_ARRAY ? FormulaToken.CLASS_ARRAY : FormulaToken.CLASS_VALUE;
            case A:
                return FormulaToken.CLASS_ARRAY;
            default:
                return FormulaToken.CLASS_REF;
        }
    }

    /** Writes the tokens of node in reverse Polish order. */
    private static void flatten(Node node, List<FormulaToken> out) {
        FormulaToken token = node.token;
        if (token instanceof FunctionToken && ((FunctionToken) token).getFunctionIndex() == IF_INDEX
                && node.children.length >= 2) {
            flattenIf(node, out);
            return;
        }
        for (Node child : node.children) {
            flatten(child, out);
        }
        out.add(token);
    }

    /**
     * IF as Excel writes it: the condition, a jump over the true branch, the true branch, a jump
     * to the end, the false branch and a jump to the call.
     */
    private static void flattenIf(Node node, List<FormulaToken> out) {
        flatten(node.children[0], out);
        List<FormulaToken> whenTrue = new ArrayList<FormulaToken>();
        flatten(node.children[1], whenTrue);
        List<FormulaToken> whenFalse = new ArrayList<FormulaToken>();
        if (node.children.length > 2) {
            flatten(node.children[2], whenFalse);
        }
        int callSize = node.token.getSize();
        int skipSize = 4;
        out.add(AttrToken.ifJump(size(whenTrue) + skipSize));
        out.addAll(whenTrue);
        if (node.children.length > 2) {
            out.add(AttrToken.skip(size(whenFalse) + skipSize + callSize - 1));
            out.addAll(whenFalse);
        }
        out.add(AttrToken.skip(callSize - 1));
        out.add(node.token);
    }

    private static int size(List<FormulaToken> tokens) {
        int size = 0;
        for (FormulaToken token : tokens) {
            size += token.getSize();
        }
        return size;
    }
}
