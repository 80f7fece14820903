package unnamed;

/**
 * A field table of one story of a Word binary document (a PlcFld): for each field character its position and its 2-byte field descriptor.
 */
public final class IndexSet extends FormatAssignments
{
    public IndexSet()
    {
    }

    public IndexSet( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size );
    }
}
