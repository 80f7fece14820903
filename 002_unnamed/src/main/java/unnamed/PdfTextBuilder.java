package unnamed;

public final class PdfTextBuilder {
    private StringBuilder buffer;

    public PdfTextBuilder() {
        buffer = new StringBuilder();
    }

    public PdfTextBuilder(String s) {
        buffer = new StringBuilder(s);
    }

    public final void appendLine(String s) {
        if ( s.endsWith("\n") ) {
            buffer.append(s);
        } else {
            buffer.append(s + "\n");
        }
    }

    public final void append(String s) {
        buffer.append(s);
    }

    public final void appendLong(long i) {
        buffer.append(i);
        buffer.append("\n");
    }

    public final String toString() {
        return buffer.toString();
    }
}
