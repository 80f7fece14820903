package unnamed;

/**
 * One entry of a PLC being built: its character range and its record.
 */
public final class PlcEntry
{
    private final int start;
    private int end;
    private final byte[] data;

    public PlcEntry( int start, int end, byte[] data )
    {
        this.start = start;
        this.end = end;
        this.data = data;
    }

    public int getStart()
    {
        return this.start;
    }

    public int getEnd()
    {
        return this.end;
    }

    public void setEnd( int end )
    {
        this.end = end;
    }

    public byte[] getData()
    {
        return this.data;
    }
}
