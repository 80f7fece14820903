package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * The revision authors of a Word binary document (SttbfRMark): tracked changes name their author
 * by an index into it.
 */
public final class ResourceContext extends SttbTable
{
    public ResourceContext( DataReader tableStream, int offset, int size ) throws UnsupportedEncodingException
    {
        super( tableStream, offset, size );
    }

    /** An empty table with room for count authors. */
    public ResourceContext( int count )
    {
        this.strings.ensureCapacity( count );
    }

    public void setStrings( List<String> strings )
    {
        this.strings.clear();
        this.strings.addAll( strings );
        this.extras.clear();
    }

    /** The author of index, or null. */
    public String getString( int index )
    {
        return index >= 0 && index < this.strings.size() ? this.strings.get( index ) : null;
    }
}
