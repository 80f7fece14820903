package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The extra data of a Word binary document's comments (AtrdExtra, 18 bytes each): when each
 * comment was made, its depth in a reply thread and the index of the comment it answers.
 */
public final class PropertyExceptionTable
{
    private static final int SIZE = 18;

    private final ArrayList<byte[]> records = new ArrayList<byte[]>();

    /** An empty table, filled with add when a document is saved. */
    public PropertyExceptionTable()
    {
    }

    /** Appends the details of the next comment: its date, reply depth, the comment it answers and its done flag. */
    public void add( DttmRecord date, int depth, int parent, boolean done )
    {
        byte[] record = new byte[SIZE];
        date.serialize( record, 0 );
        ByteUtil.putInt( record, 6, depth );
        ByteUtil.putInt( record, 10, parent );
        ByteUtil.putInt( record, 14, done ? 1 : 0 );
        this.records.add( record );
    }

    public PropertyExceptionTable( DataReader tableStream, int offset, int size )
    {
        byte[] data = new byte[size];
        tableStream.seek( offset );
        tableStream.readFully( data );
        for ( int pos = 0; pos + SIZE <= size; pos += SIZE )
        {
            this.records.add( ByteUtil.copyRange( data, pos, SIZE ) );
        }
    }

    /** The details of comment index, or null. */
    public EntryDetails getEntry( int index )
    {
        return index >= 0 && index < this.records.size() ? new EntryDetails( this.records.get( index ) ) : null;
    }

    public void write( DocStream out ) throws IOException
    {
        for ( byte[] record : this.records )
        {
            out.write( record );
        }
    }
}
