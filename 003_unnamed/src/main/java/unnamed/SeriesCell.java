package unnamed;

final class SeriesCell {
    public int cellRef;

    /** sub type of a numeric cell, 0 if plain */
    public int subtype = 0;

    /**
     * Set when a fill claims the cell; only trimSelection clears it again.
     */
    public boolean used = false;
}
