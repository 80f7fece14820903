package unnamed;

import java.util.List;

/**
 * Walks runs in WordDocument stream order: seek to a stream offset, then next gives the run
 * there and the ones after it.
 */
public class CharRunCursor
{
    private final List<? extends CharRun> runs;
    private int index;

    public CharRunCursor( List<? extends CharRun> runs )
    {
        this.runs = runs;
    }

    /** Goes back to the first run. */
    public final void rewind()
    {
        this.index = 0;
    }

    /** Goes back to the first run when the walk is done. */
    public final void reset()
    {
        rewind();
    }

    /** Moves to the first run that ends after stream offset fc. */
    public final void seek( int fc )
    {
        int low = 0;
        int high = this.runs.size();
        while ( low < high )
        {
            int mid = ( low + high ) >>> 1;
            if ( this.runs.get( mid ).getLimit() <= fc )
            {
                low = mid + 1;
            }
            else
            {
                high = mid;
            }
        }
        this.index = low;
    }

    /** The run at the cursor, which moves past it; null after the last. */
    public CharRun next()
    {
        return this.index < this.runs.size() ? this.runs.get( this.index++ ) : null;
    }
}
