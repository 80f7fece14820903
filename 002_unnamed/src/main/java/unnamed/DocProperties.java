package unnamed;

/**
 * The fields of a Word binary document's main story or headers (a PlcFld): for each field character its position and its 2-byte field descriptor.
 */
public final class DocProperties extends FormatAssignments
{
    public DocProperties( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size );
    }
}
