package unnamed;

/**
 * Abstract class to represent a section similar to a paragraph.
 *
 * @see ParagraphSettings
 */
public abstract class SectionBase implements Tagged {
    /**
     * Get paragraph settings.
     *
     * @return the paragraph settings record
     */
    public abstract ParagraphSettings getParagraphSettings();

    /**
     * Get style settings.
     *
     * @return the style settings
     */
    public abstract SectionProperties getProperties();
}
