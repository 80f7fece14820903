package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the parts of formula text the input line highlights: cell and area references (A1,
 * $B$2:C5, also after a sheet name and '!') and the names of called functions. It reads the text
 * as it is typed, so it needs no workbook and accepts incomplete formulas.
 */
public final class FormulaParser {

    private FormulaParser() {
    }

    /** True for the text of an array formula, {=...}. */
    public static boolean isArrayFormula(String text) {
        return text != null && text.startsWith("{=") && text.endsWith("}");
    }

    /**
     * The references (a ReferenceNode with the cells, kind 1) and function names (a StringNode
     * with the name, kind 2) in the text, in order, each with its offset and length.
     */
    public static List<TextSpan2> tokenize(String formula) {
        List<TextSpan2> spans = new ArrayList<TextSpan2>();
        int n = formula.length();
        int i = 0;
        while (i < n) {
            char c = formula.charAt(i);
            if (c == '"') {
                i = skipQuoted(formula, i, '"');
                continue;
            }
            if (c == '\'') {
                i = skipQuoted(formula, i, '\'');
                continue;
            }
            if (!Character.isLetterOrDigit(c) && c != '$' && c != '_') {
                i++;
                continue;
            }
            int start = i;
            int end = i;
            while (end < n && isNameChar(formula.charAt(end))) {
                end++;
            }
            if (end < n && formula.charAt(end) == '(' && Character.isLetter(formula.charAt(start))) {
                StringNode node = new StringNode();
                node.text = formula.substring(start, end);
                spans.add(span(node, start, end - start));
                i = end + 1;
                continue;
            }
            int[] first = cell(formula, start, end);
            if (first != null && (end >= n || formula.charAt(end) != '!')) {
                int[] last = first;
                int stop = end;
                if (end < n && formula.charAt(end) == ':') {
                    int end2 = end + 1;
                    while (end2 < n && isNameChar(formula.charAt(end2))) {
                        end2++;
                    }
                    int[] second = cell(formula, end + 1, end2);
                    if (second != null) {
                        last = second;
                        stop = end2;
                    }
                }
                ReferenceNode node = new ReferenceNode();
                node.target = new CellRange4(Math.min(first[0], last[0]), Math.min(first[1], last[1]),
                        Math.max(first[0], last[0]), Math.max(first[1], last[1]));
                spans.add(span(node, start, stop - start));
                i = stop;
                continue;
            }
            i = end;
        }
        return spans;
    }

    private static TextSpan2 span(TreeNode4 node, int offset, int length) {
        TextSpan2 span = new TextSpan2();
        span.node = node;
        span.offset = offset;
        span.length = length;
        return span;
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '$' || c == '_' || c == '.';
    }

    /** The index just after a quoted part (with doubled quotes inside). */
    private static int skipQuoted(String text, int start, char quote) {
        int i = start + 1;
        while (i < text.length()) {
            if (text.charAt(i) == quote) {
                if (i + 1 < text.length() && text.charAt(i + 1) == quote) {
                    i += 2;
                    continue;
                }
                return i + 1;
            }
            i++;
        }
        return i;
    }

    /** {row, column} of text[start, end) when it is a cell such as $A$1, else null. */
    private static int[] cell(String text, int start, int end) {
        int i = start;
        if (i < end && text.charAt(i) == '$') {
            i++;
        }
        int letters = i;
        while (i < end && ((text.charAt(i) >= 'A' && text.charAt(i) <= 'Z') || (text.charAt(i) >= 'a' && text.charAt(i) <= 'z'))) {
            i++;
        }
        if (i == letters || i - letters > 3) {
            return null;
        }
        int column = FormulaCompiler.columnIndex(text.substring(letters, i));
        if (i < end && text.charAt(i) == '$') {
            i++;
        }
        int digits = i;
        while (i < end && Character.isDigit(text.charAt(i))) {
            i++;
        }
        if (i == digits || i != end || i - digits > 7) {
            return null;
        }
        int row = Integer.parseInt(text.substring(digits, i)) - 1;
        if (row < 0 || column > FileFormat2.EXCEL2007.getMaxColumn() || row > FileFormat2.EXCEL2007.getMaxRow()) {
            return null;
        }
        return new int[] {row, column};
    }
}
