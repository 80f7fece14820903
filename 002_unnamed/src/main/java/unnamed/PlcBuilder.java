package unnamed;

import java.util.ArrayList;

/**
 * Builds a PLC from entries in order: the start of each entry and the end of the last, then the
 * records, each recordSize bytes.
 */
public final class PlcBuilder
{
    private final int recordSize;
    private final ArrayList<PlcEntry> entries = new ArrayList<PlcEntry>();

    public PlcBuilder( int recordSize )
    {
        this.recordSize = recordSize;
    }

    public void add( PlcEntry entry )
    {
        this.entries.add( entry );
    }

    public byte[] toByteArray()
    {
        int count = this.entries.size();
        if ( count == 0 )
        {
            return new byte[0];
        }
        byte[] data = new byte[( count + 1 ) * 4 + count * this.recordSize];
        for ( int i = 0; i < count; i++ )
        {
            ByteUtil.putInt( data, i * 4, this.entries.get( i ).getStart() );
        }
        ByteUtil.putInt( data, count * 4, this.entries.get( count - 1 ).getEnd() );
        int pos = ( count + 1 ) * 4;
        for ( PlcEntry entry : this.entries )
        {
            byte[] record = entry.getData();
            System.arraycopy( record, 0, data, pos, Math.min( record.length, this.recordSize ) );
            pos += this.recordSize;
        }
        return data;
    }
}
