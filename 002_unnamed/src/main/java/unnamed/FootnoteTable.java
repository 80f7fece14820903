package unnamed;

/**
 * The footnote references of a Word binary document (PlcffndRef): for each footnote where its
 * reference mark stands and whether it is numbered automatically (FRD, 2 bytes).
 */
public final class FootnoteTable extends PlcTable
{
    public FootnoteTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 2 );
    }

    /** An automatically numbered reference for each of count footnotes, placed by setPositions. */
    public FootnoteTable( int count )
    {
        super( 2 );
        this.records = new byte[count][];
        for ( int i = 0; i < count; i++ )
        {
            this.records[i] = new byte[] { 1, 0 };
        }
    }

    /** Places the references; the table ends one character after the last. */
    public void setPositions( java.util.List<Integer> positions )
    {
        this.positions = new int[positions.size() + 1];
        for ( int i = 0; i < positions.size(); i++ )
        {
            this.positions[i] = positions.get( i );
        }
        this.positions[positions.size()] = positions.isEmpty() ? 0 : positions.get( positions.size() - 1 ) + 1;
    }

    /** The number of footnotes. */
    public int getSize()
    {
        return getCount();
    }

    /** The position of footnote index's reference mark. */
    public int getBreak( int index )
    {
        return getPosition( index );
    }
}
