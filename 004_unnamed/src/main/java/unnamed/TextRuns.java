package unnamed;

/**
 * One text of a slide list entry: its header, the text (TextRun6 or SymbolRun), its style atom
 * and all the records from the header to the next one (format runs), with the number of the text
 * on its slide.
 */
public final class TextRuns {
    private final TextHeaderRecord header;
    private final PptRecord text;
    private final ParagraphRecord style;
    private PptRecord[] formatRuns;
    private int index;

    public TextRuns(TextHeaderRecord header, TextRun6 text, ParagraphRecord style) {
        this.header = header;
        this.text = text;
        this.style = style;
    }

    public TextRuns(TextHeaderRecord header, SymbolRun text, ParagraphRecord style) {
        this.header = header;
        this.text = text;
        this.style = style;
    }

    public final PptRecord[] getFormatRuns() {
        return formatRuns;
    }

    public final void setFormatRuns(PptRecord[] formatRuns) {
        this.formatRuns = formatRuns;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
