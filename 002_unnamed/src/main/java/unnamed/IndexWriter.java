package unnamed;

/**
 * A cell range of a Word binary document's table row with an on/off value (ItcFirstLim and a
 * byte), as sprmTCellNoWrap holds it.
 */
public final class IndexWriter
{
    private int start;
    private int end;
    private int flag;

    public IndexWriter()
    {
    }

    public IndexWriter( byte[] data, int offset )
    {
        this.start = data[offset] & 0xFF;
        this.end = data[offset + 1] & 0xFF;
        this.flag = data[offset + 2] & 0xFF;
    }

    /** itcFirst. */
    public int getStart()
    {
        return this.start;
    }

    public void setStart( int start )
    {
        this.start = start;
    }

    /** itcLim. */
    public int getEnd()
    {
        return this.end;
    }

    public void setEnd( int end )
    {
        this.end = end;
    }

    public int getEnabledFlag()
    {
        return this.flag;
    }

    public void setEnabled( byte flag )
    {
        this.flag = flag & 0xFF;
    }

    /** Writes the 3 bytes at offset of data. */
    public void serialize( byte[] data, int offset )
    {
        data[offset] = (byte) this.start;
        data[offset + 1] = (byte) this.end;
        data[offset + 2] = (byte) this.flag;
    }
}
