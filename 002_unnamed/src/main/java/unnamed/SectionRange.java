package unnamed;

/**
 * One section of a Word binary document: its first character and its property operations
 * (SEPX).
 */
public final class SectionRange
{
    private final int start;
    private final byte[] operations;

    public SectionRange( int start, byte[] operations )
    {
        this.start = start;
        this.operations = operations;
    }

    public int getStart()
    {
        return this.start;
    }

    public byte[] getOperations()
    {
        return this.operations;
    }
}
