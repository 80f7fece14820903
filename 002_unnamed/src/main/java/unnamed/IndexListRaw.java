package unnamed;

/**
 * One byte for each cell of a Word binary document's table row, as the cell border style
 * operations hold them.
 */
public final class IndexListRaw
{
    private final int[] indices;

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
}
