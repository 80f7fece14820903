package unnamed;

/**
 * A cell range of a Word binary document's table row with an on/off value (ItcFirstLim and a
 * byte), as sprmTCellNoWrap holds it.
 */
public final class IndexWriter
{
    private final int start;
    private final int end;
    private final int flag;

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

    /** itcLim. */
    public int getEnd()
    {
        return this.end;
    }

    public int getEnabledFlag()
    {
        return this.flag;
    }
}
