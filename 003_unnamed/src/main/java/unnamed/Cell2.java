/*
 * Immutable holder for one cell's row, column, text and hidden flag, each set once by the
 * constructor and read only through getters.
 */
package unnamed;

/**
 * Stores cell position and value
 */
public final class Cell2
{
    private int row;
    private int column;
    private String text;
    /**
     * The false initializer is always overwritten, since the only constructor assigns hidden.
     */
    private boolean hidden = false;

    public Cell2( final boolean hidden, final int row, final int column, final String text )
    {
        this.hidden = hidden;
        this.row = row;
        this.column = column;
        this.text = text;
    }

    public final int getRow()
    {
        return row;
    }

    public final int getColumn()
    {
        return column;
    }

    public final boolean isHidden()
    {
        return hidden;
    }

    public final String getText()
    {
        return text;
    }
}
