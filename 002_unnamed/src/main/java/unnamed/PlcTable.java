package unnamed;

import java.io.IOException;

/**
 * A PLC of a Word binary document's table stream: count + 1 character positions followed by count
 * records of one fixed size.
 */
public class PlcTable
{
    protected int[] positions;
    protected byte[][] records;
    protected final int recordSize;

    /** An empty table with records of recordSize bytes. */
    public PlcTable( int recordSize )
    {
        this.recordSize = recordSize;
        this.positions = new int[0];
        this.records = new byte[0][];
    }

    /** Reads the table of size bytes at offset of the table stream. */
    public PlcTable( DataReader tableStream, int offset, int size, int recordSize )
    {
        this.recordSize = recordSize;
        int count = size < 4 ? 0 : ( size - 4 ) / ( 4 + recordSize );
        byte[] data = new byte[Math.max( 0, size )];
        tableStream.seek( offset );
        tableStream.readFully( data );
        this.positions = new int[size < 4 ? 0 : count + 1];
        this.records = new byte[count][];
        for ( int i = 0; i <= count && ( i + 1 ) * 4 <= data.length; i++ )
        {
            this.positions[i] = ByteUtil.readInt( data, i * 4 );
        }
        int base = ( count + 1 ) * 4;
        for ( int i = 0; i < count; i++ )
        {
            this.records[i] = ByteUtil.copyRange( data, base + i * recordSize, recordSize );
        }
    }

    /** The number of records. */
    public int getCount()
    {
        return this.records.length;
    }

    /** The character position of entry index; index getCount() is the end of the last. */
    public int getPosition( int index )
    {
        return this.positions[index];
    }

    /** Writes the positions and then the records. */
    public void write( DocStream out ) throws IOException
    {
        writeIndex( out );
        writeData( out );
    }

    /** Writes the positions. */
    public void writeIndex( DocStream out ) throws IOException
    {
        byte[] data = new byte[this.positions.length * 4];
        for ( int i = 0; i < this.positions.length; i++ )
        {
            ByteUtil.putInt( data, i * 4, this.positions[i] );
        }
        out.write( data );
    }

    /** Writes the records: one less than the positions, as the last position only ends the last entry. */
    public void writeData( DocStream out ) throws IOException
    {
        for ( int i = 0; i < this.records.length && i < this.positions.length - 1; i++ )
        {
            out.write( this.records[i] );
        }
    }

    /** Appends an entry at position; the entry added last only closes the table. */
    public void add( PlcRecord record, int position )
    {
        this.positions = java.util.Arrays.copyOf( this.positions, this.positions.length + 1 );
        this.positions[this.positions.length - 1] = position;
        this.records = java.util.Arrays.copyOf( this.records, this.records.length + 1 );
        this.records[this.records.length - 1] = record.toByteArray();
    }

    /** Appends a position to a table without records. */
    public void setOffset( int position )
    {
        this.positions = java.util.Arrays.copyOf( this.positions, this.positions.length + 1 );
        this.positions[this.positions.length - 1] = position;
    }
}
