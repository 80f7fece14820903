/*
 * Reinterprets a parsed cell value under the separators in the static fields, which
 * `SheetRowWriter` assigns from the import options. With the defaults `.` and `,` every value
 * passes through unchanged. Otherwise string results are reparsed as numbers using the custom
 * separators. Kinds 3 and 4, the codes `parseDigits` gives to numbers with a group separator
 * (without or with a decimal one), turn back into text.
 */
package unnamed;

public final class LocaleNumberParser {
    public static char decimalSeparator = '.';
    public static char groupSeparator = ',';

    public static CellValue3 parseLocalized(String text, CellValue3 holder) {
        if (decimalSeparator == '.' && groupSeparator == ',')
            return holder;
        if (text == null || text.length() == 0)
            return holder;
        // Kind 3 becomes text only when the group separator is not `,`; kind 4 always becomes
        // text.
        if (holder.getKind() == 3) {
            if (groupSeparator != ',') {
                holder.setValue(text);
                holder.setKind(0);
            }
        }
        else if (holder.getKind() == 4) {
            holder.setValue(text);
            holder.setKind(0);
        }
        else if (holder.getValue() instanceof String) {
            CellValue3 parsed = parseDigits(text, holder);
            holder = parsed;
        }
        return holder;
    }

    /**
     * Accepts an optional leading minus, then digits and the two separators; any other character
     * returns `fallback`. Group separators are dropped and each decimal separator becomes `.`.
     * Example with decimal `,` and group `.`: `1.234,5` becomes `1234.5`, kind 4. Group placement
     * is not checked, so `1.2.3` becomes 123. Two decimals, or a lone `-`, fail `Double.valueOf`
     * and return `fallback`.
     */
    private static CellValue3 parseDigits(String text, CellValue3 fallback) {
        boolean hasComma = false;
        boolean hasDot = false;
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int len = text.length();
        if (text.charAt(i) == '-') {
            builder.append('-');
            i++;
        }
        while (i < len) {
            char c = text.charAt(i);
            if (c == groupSeparator) {
                hasComma = true;
            }
            else if (c == decimalSeparator) {
                hasDot = true;
                builder.append('.');
            }
            else if (c >= 48 && c <= 57) {
                builder.append(c);
            }
            else {
                return fallback;
            }
            i++;
        }
        try {
            Double parsedValue = Double.valueOf(builder.toString());
            CellValue3 result = new CellValue3(parsedValue);
            if (hasComma) {
                if (hasDot)
                    result.setKind(4);
                else
                    result.setKind(3);
            }
            return result;
        }
        catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
