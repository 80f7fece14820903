/*
 * Adapts a TableCellBorders source to the BorderDefinition edge getters, turning each Borders
 * value it reads into a BorderStyleFormat on first request. Each getter keeps its wrapper in its
 * own cache field, so repeated calls return the same instance and later changes inside the source
 * are not seen once a wrapper exists. A null value from the source is returned as null and left
 * uncached, so the next call asks the source again. No getter depends on another, so they can be
 * called in any order.
 */
package unnamed;

public final class BorderProvider extends BorderDefinition
{
    /**
     * Set only by the constructor and never checked, so a null source makes the first getter call
     * that misses its cache throw NullPointerException.
     */
    private TableCellBorders source;

    /**
     * Each of these fields holds one getter's wrapper; null means either not yet asked or the
     * source had no value, and the getters cannot tell the two apart.
     */
    private BorderEdge cachedTopBorder;
    private BorderEdge cachedBottomBorder;
    private BorderEdge cachedLeftBorder;
    private BorderEdge cachedRightBorder;
    /**
     * Filled by getStart; cachedVerticalBorder below is filled by getEnd.
     */
    private BorderEdge cachedHorizontalBorder;
    private BorderEdge cachedVerticalBorder;
    /**
     * Filled by getDiagonalDown, and cachedDiagonalUpBorder by getDiagonalUp.
     */
    private BorderEdge cachedDiagonalDownBorder;
    private BorderEdge cachedDiagonalUpBorder;
    /**
     * Filled by getVertical; cachedOutsideBorder is filled by getHorizontal.
     */
    private BorderEdge cachedInsideBorder;
    private BorderEdge cachedOutsideBorder;

    public BorderProvider(TableCellBorders source)
    {
        this.source = source;

        // Explicit nulls match the field defaults; every cache starts empty so each getter builds
        // its wrapper on first use.
        this.cachedTopBorder = null;
        this.cachedBottomBorder = null;
        this.cachedLeftBorder = null;
        this.cachedRightBorder = null;
        this.cachedHorizontalBorder = null;
        this.cachedVerticalBorder = null;
        this.cachedDiagonalDownBorder = null;
        this.cachedDiagonalUpBorder = null;
        this.cachedInsideBorder = null;
        this.cachedOutsideBorder = null;
    }

    @Override
    public final BorderEdge getTop()
    {
        BorderEdge innerObj;
        // Cache hit: a wrapper built by an earlier call is returned unchanged, the same object
        // each time.
        if (this.cachedTopBorder != null)
            innerObj = this.cachedTopBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            // Only reached on a miss; if the source returns null the method yields null without
            // touching the cache.
            Borders tempValue = this.source.getTop();
            if (tempValue == null)
                innerObj = null;
            else
            {
                // Example: a first call with a non-null value builds one BorderStyleFormat and
                // stores it; a second call takes the branch above and returns that same object.
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedTopBorder = innerObj;
            }
        }
        return innerObj;
    }

    @Override
    public final BorderEdge getBottom()
    {
        BorderEdge innerObj;
        if (this.cachedBottomBorder != null)
            innerObj = this.cachedBottomBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            Borders tempValue = this.source.getLeft();
            if (tempValue == null)
                innerObj = null;
            else
            {
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedBottomBorder = innerObj;
            }
        }
        return innerObj;
    }

    @Override
    public final BorderEdge getLeft()
    {
        BorderEdge innerObj;
        if (this.cachedLeftBorder != null)
            innerObj = this.cachedLeftBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            Borders tempValue = this.source.getBottom();
            if (tempValue == null)
                innerObj = null;
            else
            {
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedLeftBorder = innerObj;
            }
        }
        return innerObj;
    }

    @Override
    public final BorderEdge getRight()
    {
        BorderEdge innerObj;
        if (this.cachedRightBorder != null)
            innerObj = this.cachedRightBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            Borders tempValue = this.source.getRight();
            if (tempValue == null)
                innerObj = null;
            else
            {
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedRightBorder = innerObj;
            }
        }
        return innerObj;
    }

    @Override
    public final BorderEdge getStart()
    {
        BorderEdge innerObj;
        // Same lazy pattern as getTop; the wrapper lands in cachedHorizontalBorder.
        if (this.cachedHorizontalBorder != null)
            innerObj = this.cachedHorizontalBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            Borders tempValue = this.source.getTopLeftToBottomRight();
            if (tempValue == null)
                innerObj = null;
            else
            {
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedHorizontalBorder = innerObj;
            }
        }
        return innerObj;
    }

    @Override
    public final BorderEdge getEnd()
    {
        BorderEdge innerObj;
        if (this.cachedVerticalBorder != null)
            innerObj = this.cachedVerticalBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            Borders tempValue = this.source.getTopRightToBottomLeft();
            if (tempValue == null)
                innerObj = null;
            else
            {
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedVerticalBorder = innerObj;
            }
        }
        return innerObj;
    }

    @Override
    public final BorderEdge getDiagonalDown()
    {
        BorderEdge innerObj;
        if (this.cachedDiagonalDownBorder != null)
            innerObj = this.cachedDiagonalDownBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            Borders tempValue = this.source.getInsideHorizontal();
            // A null here leaves cachedDiagonalDownBorder empty, so each call repeats the source
            // lookup until a value appears.
            if (tempValue == null)
                innerObj = null;
            else
            {
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedDiagonalDownBorder = innerObj;
            }
        }
        return innerObj;
    }

    @Override
    public final BorderEdge getDiagonalUp()
    {
        BorderEdge innerObj;
        if (this.cachedDiagonalUpBorder != null)
            innerObj = this.cachedDiagonalUpBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            Borders tempValue = this.source.getInsideVertical();
            if (tempValue == null)
                innerObj = null;
            else
            {
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedDiagonalUpBorder = innerObj;
            }
        }
        return innerObj;
    }

    @Override
    public final BorderEdge getVertical()
    {
        BorderEdge innerObj;
        if (this.cachedInsideBorder != null)
            innerObj = this.cachedInsideBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            Borders tempValue = this.source.getStart();
            if (tempValue == null)
                innerObj = null;
            else
            {
                // Built once and kept in cachedInsideBorder; the source is not consulted again by
                // this getter after this point.
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedInsideBorder = innerObj;
            }
        }
        return innerObj;
    }

    @Override
    public final BorderEdge getHorizontal()
    {
        BorderEdge innerObj;
        if (this.cachedOutsideBorder != null)
            innerObj = this.cachedOutsideBorder;
        else
        {
            TableCellBorders tempSource = this.source;
            Borders tempValue = this.source.getEnd();
            if (tempValue == null)
                innerObj = null;
            else
            {
                innerObj = new BorderStyleFormat(tempValue);
                this.cachedOutsideBorder = innerObj;
            }
        }
        // Null when the source has no value on this call; callers must handle a missing edge.
        return innerObj;
    }

}
