package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the text of a cached note (its ENML content file): the markup is left out, the common
 * entities are resolved and runs of white space become one space.
 */
public final class NoteContentReader {
    private final String path;

    public NoteContentReader(String path) {
        this.path = path;
    }

    /**
     * Appends at most max characters of the note's text to the buffer; a missing or unreadable
     * file appends nothing.
     */
    public final void readFileInto(StringBuffer buffer, int max) {
        final int start = buffer.length();
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
            boolean inTag = false;
            StringBuilder entity = null;
            for (int c = reader.read(); c >= 0 && buffer.length() - start < max; c = reader.read()) {
                if (inTag) {
                    inTag = c != '>';
                } else if (c == '<') {
                    inTag = true;
                    appendSpace(buffer, start);
                } else if (entity != null) {
                    if (c == ';') {
                        append(buffer, start, entityChar(entity.toString()));
                        entity = null;
                    } else if (entity.length() < 10) {
                        entity.append((char) c);
                    } else {
                        entity = null;
                    }
                } else if (c == '&') {
                    entity = new StringBuilder();
                } else if (Character.isWhitespace(c)) {
                    appendSpace(buffer, start);
                } else {
                    append(buffer, start, (char) c);
                }
            }
        } catch (IOException e) {
            // what was read so far stays in the buffer
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }
    }

    private static void appendSpace(StringBuffer buffer, int start) {
        if (buffer.length() > start && buffer.charAt(buffer.length() - 1) != ' ') {
            buffer.append(' ');
        }
    }

    private static void append(StringBuffer buffer, int start, char c) {
        if (c == ' ') {
            appendSpace(buffer, start);
        } else {
            buffer.append(c);
        }
    }

    private static char entityChar(String name) {
        try {
            if (name.startsWith("#x") || name.startsWith("#X")) {
                return (char) Integer.parseInt(name.substring(2), 16);
            }
            if (name.startsWith("#")) {
                return (char) Integer.parseInt(name.substring(1));
            }
        } catch (NumberFormatException e) {
            return ' ';
        }
        switch (name) {
        case "amp":
            return '&';
        case "lt":
            return '<';
        case "gt":
            return '>';
        case "quot":
            return '"';
        case "apos":
            return '\'';
        default:
            return ' ';
        }
    }
}
