package unnamed;

/**
 * Abstract class to represent textbox-inspired groupings.
 */
public abstract class TextBoxBase extends DatedEntry {
    /**
     * Get the textbox content.
     *
     * @return the content group
     */
    public abstract TextBoxContent getTextBoxContent();
}
