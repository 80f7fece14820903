package unnamed;

/**
 * What formatting a cell value gives: the text to show, the palette index of a colour the format
 * asks for (null for none), and whether formatting changed the text's length.
 */
public final class FormatResult {
    public String text = "";
    public Short colorIndex;
    public boolean lengthChanged;

    public final void set(String text, Short colorIndex) {
        this.text = text;
        this.colorIndex = colorIndex;
        this.lengthChanged = false;
    }
}
