package unnamed;

/**
 * Abstract class to represent textbox objects.
 */
public abstract class TextBoxHolder extends TextBoxContent {
    /**
     * Get the box data.
     *
     * @return the box data
     */
    public abstract TextBoxBase getTextBox();
}
