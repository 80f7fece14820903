/*
 * Splits one line into fields at any of the given separator characters. A field opening with the
 * quote character runs to its closing quote before the next separator is sought. `next` returns
 * the text up to the separator, then skips one separator, or a whole run when merging is on.
 * Results are unquoted when the quote character is `"` or `'`. `setText` resets all position state
 * and must precede `hasMore` and `next`.
 */
package unnamed;

import java.util.List;

public final class DelimitedTextChunker implements TextChunker {
    private String text;
    private int fieldStart;
    private int position;
    private int length;
    private List<Character> delimiters;
    private boolean mergeDelimiters;
    private boolean quoted;
    private char quoteChar;

    public DelimitedTextChunker(List<Character> list) {
        this(list, false, '"');
    }

    /**
     * Any other quote character turns off both quote-aware scanning and unquoting.
     */
    public DelimitedTextChunker(List<Character> list, boolean merge, char quote) {
        delimiters = list;
        mergeDelimiters = merge;
        if (quote == '"' || quote == '\'') {
            quoted = true;
            quoteChar = quote;
        }
        else {
            quoted = false;
        }
    }

    private boolean isDelimiter(char c) {
        boolean result = false;
        for (Character delim: delimiters) {
            if (delim.charValue() == c) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns at most 1 unless merging. Example: at `,,a` with merging it returns 2, so the empty
     * field between the commas is skipped.
     */
    private int countDelimiterRun() {
        int count = 0;
        int scan = position;
        while (scan < length && isDelimiter(text.charAt(scan))) {
            scan++;
            count++;
            if (!mergeDelimiters)
                break;
        }
        return count;
    }

    private int findDelimiter(int start) {
        int pointer = start;
        while (pointer < length) {
            if (isDelimiter(text.charAt(pointer)))
                return pointer;
            pointer++;
        }
        return pointer;
    }

    @Override
    public final boolean hasMore() {
        return position < length;
    }

    @Override
    public final String next() {
        if (fieldStart == position) {
            assert fieldStart == position;
            // Needs `position < length`, which callers get by checking `hasMore` first.
            char ch = text.charAt(position);
            boolean scanDelimiter = (!quoted || quoteChar != ch);
            if (scanDelimiter) {
                position = findDelimiter(fieldStart);
            }
            else {
                int leadQuotes = CsvQuotes.countQuotes(text, fieldStart);
                // An even run of leading quotes, such as `""`, is scanned as an unquoted field. An
                // odd run seeks the closing quote past the run, steps over the quotes there, and
                // continues to the next separator, so text after the closing quote stays in the
                // field. An unclosed quote takes the rest of the line.
                if (leadQuotes % 2 == 0) {
                    position = findDelimiter(fieldStart);
                }
                else {
                    position = CsvQuotes.indexOfClosingQuote(text,
                            leadQuotes + fieldStart);
                    if (position != -1) {
                        position += CsvQuotes.countQuotes(text, position);
                        position = findDelimiter(position);
                    }
                    else {
                        position = length;
                    }
                }
            }
        }
        String result = null;
        // Two adjacent separators yield `""`. Example: `a,,b` yields `a`, `""`, `b`. A trailing
        // separator leaves `position` at `length`, so no final empty field is produced.
        if (fieldStart != position) {
            result = text.substring(fieldStart, position);
        }
        else if (position < length) {
            result = "";
        }
        position += countDelimiterRun();
        fieldStart = position;
        return quoted ? CsvQuotes.unquote(result) : result;
    }

    @Override
    public final void setText(String newText) {
        text = newText;
        length = text.length();
        fieldStart = 0;
        position = 0;
    }
}
