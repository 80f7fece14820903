package unnamed;

/**
 * 
 * Defines conditional formatting rule based on rank up or down within another cell range
 *
 */
public final class Top10Rule extends Rule
{
    public final boolean top;
    public final boolean percent;
    /**
     * Declared as a double but set only from an int here. toRule converts it back through int to
     * short.
     */
    public final double rank;

    /**
     * Creates new top10 rule
     *
     * @param priority      rule priority
     * @param top           ranks to the top else ranks to the bottom
     * @param percent       rank is percentage based else based on an absolute number of cells
     * @param rank          rank used
     */
    public Top10Rule( final short priority, final boolean top, final boolean percent, final int rank )
    {
        super( Type.TOP10, priority );
        this.top = top;
        this.percent = percent;
        this.rank = rank;
    }
}
