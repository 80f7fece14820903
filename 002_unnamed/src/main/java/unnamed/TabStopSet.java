package unnamed;

/**
 * Class representing a tab stop definition.
 */
public abstract class TabStopSet {
    /**
     * Get the tab position.
     *
     * @return the tab position
     */
    public abstract Long getTabPosition();

    /**
     * Get the tab left setting.
     *
     * @return the setting
     */
    public abstract Long getTabLeft();

    /**
     * Get the line layout.
     *
     * @return the line layout
     */
    public abstract ParagraphLayout getTabAlign();
}
