package unnamed;

/**
 * Holds a text.
 *
 */
public interface TextHolder {
    /**
     * Gets the text.
     * @return the text.
     */
    CharSequence getText();
    
    /**
     * Sets the text
     * @param text the text
     */
    void setText(CharSequence text);
}
