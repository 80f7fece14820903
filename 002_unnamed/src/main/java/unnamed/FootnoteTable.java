package unnamed;

/**
 * The positions of the comment reference marks of a Word binary document (PlcfandRef, whose
 * 30-byte records EndnoteTable reads).
 */
public final class FootnoteTable extends PlcTable
{
    public FootnoteTable( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, FieldEntry.SIZE );
    }

    /** A reference for each of count comments, placed by setPositions. */
    public FootnoteTable( int count )
    {
        super( FieldEntry.SIZE );
        this.records = new byte[count][];
        for ( int i = 0; i < count; i++ )
        {
            this.records[i] = new byte[FieldEntry.SIZE];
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

    /** The number of comments. */
    public int getSize()
    {
        return getCount();
    }

    /** The position of comment index's reference mark. */
    public int getBreak( int index )
    {
        return getPosition( index );
    }
}
