package unnamed;

/**
 * Class representing a set of tab stop configurations.
 */
public abstract class TabStops {
    /**
     * Get the offset.
     *
     * @return the offset
     */
    public abstract Long getOffset();

    /**
     * Get the position.
     *
     * @return the position
     */
    public abstract Long getPosition();

    /**
     * Get the list of tab stop entries.
     *
     * @return the list
     */
    public abstract TabStopSet[] getTabStopItems();
}
