package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The comment authors of a Word binary document (GrpXstAtnOwners): names, each a character count
 * and UTF-16 text, one after the other.
 */
public final class ListTable
{
    private final ArrayList<PrefixedString> entries = new ArrayList<PrefixedString>();

    /** An empty table, filled with add when a document is saved. */
    public ListTable()
    {
    }

    /** Appends an author and returns its index. */
    public int add( String name )
    {
        PrefixedString entry = new PrefixedString();
        entry.setString( name );
        entry.setCharCount( name.length() );
        this.entries.add( entry );
        return this.entries.size() - 1;
    }

    /** The index of the author with that name, or -1. */
    public int indexOf( String name )
    {
        for ( int i = 0; i < this.entries.size(); i++ )
        {
            if ( name.equals( this.entries.get( i ).getString() ) )
            {
                return i;
            }
        }
        return -1;
    }

    public ListTable( DataReader tableStream, int offset, int size ) throws IOException
    {
        byte[] data = new byte[size];
        tableStream.seek( offset );
        tableStream.readFully( data );
        int pos = 0;
        while ( pos + 2 <= size )
        {
            int count = ByteUtil.readUnsignedShort( data, pos );
            PrefixedString entry = new PrefixedString();
            entry.setCharCount( count );
            entry.setString( StringUtil.readUtf16LE( data, pos + 2, Math.min( count, ( size - pos - 2 ) / 2 ) ) );
            this.entries.add( entry );
            pos += 2 + count * 2;
        }
    }

    /** The author of index, or null. */
    public PrefixedString getEntry( int index )
    {
        return index >= 0 && index < this.entries.size() ? this.entries.get( index ) : null;
    }

    public void write( DocStream out ) throws IOException
    {
        for ( PrefixedString entry : this.entries )
        {
            byte[] data = new byte[2 + entry.getCharCount() * 2];
            entry.write( data, 0 );
            out.write( data );
        }
    }
}
