package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A field table of one story of a Word binary document (a PlcFld): the positions of the story's
 * field characters and, for each, its FieldFormat.
 */
public class FormatAssignments extends PlcTable
{
    /** An empty table, filled when the document is saved. */
    public FormatAssignments()
    {
        super( 2 );
    }

    public FormatAssignments( DataReader tableStream, int offset, int size )
    {
        super( tableStream, offset, size, 2 );
    }

    /** The positions of the field characters, in order. */
    public Iterator<Integer> getKeys()
    {
        List<Integer> keys = new ArrayList<Integer>();
        for ( int i = 0; i < getCount(); i++ )
        {
            keys.add( this.positions[i] );
        }
        return keys.iterator();
    }

    /** The field character at position, or null. */
    public FieldFormat getFormat( int position )
    {
        for ( int i = 0; i < getCount(); i++ )
        {
            if ( this.positions[i] == position )
            {
                return new FieldFormat( this.records[i] );
            }
        }
        return null;
    }
}
