package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawings of a Word binary document (the OfficeArt content at DggInfo): the drawing group
 * container (0xF000) with the picture store, then a drawing container (0xF002) for the main
 * story and one for the headers, each after a byte that tells which.
 */
public final class PropertyTable
{
    private final List<BlipRecord> records = new ArrayList<BlipRecord>();
    /** Which story each drawing belongs to: 0 the main story, 1 the headers. */
    private final List<Byte> labels = new ArrayList<Byte>();

    /** The drawings of a document without any: an empty drawing group, for the drawings written. */
    public PropertyTable()
    {
        this.records.add( RecordHelper.createRecord( (short) -4096, (short) 0 ) );
    }

    /**
     * Reads the drawings of size bytes at offset of the table stream. basePath is the folder the
     * document's parts are kept in.
     */
    public PropertyTable( DataReader tableStream, int offset, int size, String basePath )
    {
        byte[] data = new byte[size];
        tableStream.seek( offset );
        tableStream.readFully( data );
        ObjectStorage factory = new DefaultRecordFactory();
        int pos = 0;
        while ( pos + 8 <= size )
        {
            if ( !this.records.isEmpty() )
            {
                this.labels.add( data[pos] );
                pos++;
                if ( pos + 8 > size )
                {
                    break;
                }
            }
            BlipRecord record = factory.createRecord( data, pos );
            int used = record.fillFields( data, pos, factory );
            if ( used <= 0 )
            {
                break;
            }
            this.records.add( record );
            pos += used;
        }
    }

    public List<BlipRecord> getRecords()
    {
        return this.records;
    }

    /** The first top-level record of that id, or null. */
    public BlipRecord getRecord( short recordId )
    {
        for ( BlipRecord record : this.records )
        {
            if ( record.getRecordId() == recordId )
            {
                return record;
            }
        }
        return null;
    }

    /** The first top-level record of that id, or null (the same as getRecord). */
    public BlipRecord findRecord( short recordId )
    {
        return getRecord( recordId );
    }

    /**
     * Appends a top-level record. After the drawing group, each drawing is labelled with the
     * story it belongs to in the order they are added: the first 0 (the main story), the next 1
     * (the headers).
     */
    public void addRecord( BlipRecord record )
    {
        if ( !this.records.isEmpty() )
        {
            this.labels.add( (byte) ( this.records.size() - 1 ) );
        }
        this.records.add( record );
    }

    public void write( DocStream out ) throws IOException
    {
        for ( int i = 0; i < this.records.size(); i++ )
        {
            if ( i > 0 )
            {
                out.write( i - 1 < this.labels.size() ? this.labels.get( i - 1 ) : 0 );
            }
            out.write( this.records.get( i ).serialize() );
        }
    }
}
