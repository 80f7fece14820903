package unnamed;

/**
 * Class to represent a collection of tab stops together with related outline
 * rules.
 */
public abstract class TabListing {
    /**
     * Get the outline rules.
     *
     * @return the outlines
     */
    public abstract OutlineRule[] getShapes();

    /**
     * Get the tab stops.
     *
     * @return the tab stops array
     */
    public abstract TabStops[] getTabStopSets();
}
