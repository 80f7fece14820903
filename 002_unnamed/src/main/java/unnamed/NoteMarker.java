package unnamed;

/**
 * The entry that closes a table of comment references: it holds only the last character position.
 */
public final class NoteMarker extends FieldEntry
{
    public NoteMarker()
    {
        super( new byte[0] );
    }
}
