package unnamed;

/**
 * Class to store relevant styling information for paragraphs.
 *
 * @see SectionProperties
 */
public abstract class ParagraphSettings {
    /**
     * Get the ID of the paragraph layout.
     *
     * @return the ID
     */
    public abstract Long getLineId();

    /**
     * Get the format settings.
     *
     * @return the format settings
     */
    public abstract ParagraphFormat getFormat();

    /**
     * Get the font settings.
     *
     * @return the font settings
     */
    public abstract SectionProperties2 getFont();

    /**
     * Get the left indent.
     *
     * @return the left indent
     */
    public abstract Long getIndentLeft();

    /**
     * Get the right indent.
     *
     * @return the right indent
     */
    public abstract Long getIndentRight();

    /**
     * Get the tab settings.
     *
     * @return the tab settings
     */
    public abstract Toggleable getTabs();

    /**
     * Get the displacement of the upper edge.
     *
     * @return the position
     */
    public abstract Long getTop();

    /**
     * Get the displacement of the lower edge.
     *
     * @return the position
     */
    public abstract Long getBottom();

    /**
     * Get the displacement of the left edge.
     *
     * @return the position
     */
    public abstract Long getLeft();

    /**
     * Get the displacement of the right edge.
     *
     * @return the position
     */
    public abstract Long getRight();

    /**
     * Get the inline frame.
     *
     * @return the frame holder
     */
    public abstract ImageHolder getFrameHolder();

    /**
     * Get the description.
     *
     * @return the description
     */
    public abstract String getDescription();
}
