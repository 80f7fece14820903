package unnamed;

/**
 * One byte for each cell of a Word binary document's table row, as the cell border style
 * operations hold them.
 */
public final class IndexListRaw
{
    private int[] indices = new int[0];

    public IndexListRaw()
    {
    }

    public IndexListRaw( byte[] data, int offset, int size )
    {
        this.indices = new int[size];
        for ( int i = 0; i < size; i++ )
        {
            this.indices[i] = data[offset + i] & 0xFF;
        }
    }

    public int[] getIndices()
    {
        return this.indices;
    }

    public void setValues( int[] values )
    {
        this.indices = values;
    }

    /** The number of bytes. */
    public int size()
    {
        return this.indices.length;
    }

    /** Writes one byte per value at offset of data. */
    public void serialize( byte[] data, int offset )
    {
        for ( int i = 0; i < this.indices.length; i++ )
        {
            data[offset + i] = (byte) this.indices[i];
        }
    }
}
