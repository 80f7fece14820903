package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The comment references of a Word binary document (PlcfandRef): for each comment where its
 * reference mark stands and its FieldEntry; a NoteMarker closes the positions.
 */
public final class EndnoteTable
{
    private final LinkedHashMap<Integer, FieldEntry> entries = new LinkedHashMap<Integer, FieldEntry>();

    /** An empty table, filled when a document is saved. */
    public EndnoteTable()
    {
    }

    public EndnoteTable( DataReader tableStream, int offset, int size )
    {
        PlcTable plc = new PlcTable( tableStream, offset, size, FieldEntry.SIZE );
        for ( int i = 0; i < plc.getCount(); i++ )
        {
            this.entries.put( plc.getPosition( i ), new FieldEntry( plc.records[i] ) );
        }
        if ( plc.getCount() > 0 )
        {
            this.entries.put( plc.getPosition( plc.getCount() ), new NoteMarker() );
        }
    }

    /** The references by position, in table order. */
    public Map<Integer, FieldEntry> getEntries()
    {
        LinkedHashMap<Integer, FieldEntry> result = new LinkedHashMap<Integer, FieldEntry>();
        for ( Map.Entry<Integer, FieldEntry> entry : this.entries.entrySet() )
        {
            if ( !( entry.getValue() instanceof NoteMarker ) )
            {
                result.put( entry.getKey(), entry.getValue() );
            }
        }
        return result;
    }

    public void add( FieldEntry entry, int position )
    {
        Integer markerPosition = null;
        for ( Map.Entry<Integer, FieldEntry> existing : this.entries.entrySet() )
        {
            if ( existing.getValue() instanceof NoteMarker )
            {
                markerPosition = existing.getKey();
            }
        }
        FieldEntry marker = markerPosition == null ? null : this.entries.remove( markerPosition );
        this.entries.put( position, entry );
        if ( marker != null )
        {
            this.entries.put( markerPosition, marker );
        }
    }

    public void write( DocStream out ) throws IOException
    {
        byte[] position = new byte[4];
        for ( Integer cp : this.entries.keySet() )
        {
            ByteUtil.putInt( position, 0, cp );
            out.write( position );
        }
        for ( FieldEntry entry : this.entries.values() )
        {
            out.write( entry.toByteArray() );
        }
    }
}
