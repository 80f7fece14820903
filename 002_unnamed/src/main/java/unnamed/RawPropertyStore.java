package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The tables of a Word binary document kept as bytes, by FIB slot (fc/lcb pair index). When a
 * document is read, getRawProperties gives the table of every slot that has one; when one is
 * written, the tables put here are written to the table stream and their slots pointed at them.
 */
public final class RawPropertyStore
{
    private final FileHeaderReader fileInfo;
    private final DataReader tableStream;
    private final TreeMap<Integer, RawProperty> written = new TreeMap<Integer, RawProperty>();

    RawPropertyStore( FileHeaderReader fileInfo, DataReader tableStream )
    {
        this.fileInfo = fileInfo;
        this.tableStream = tableStream;
    }

    /**
     * The tables of the document read, by slot: each slot with a length, read from the table stream.
     * A slot whose table lies outside the stream is left out. Empty without a table stream.
     */
    public HashMap<Integer, RawProperty> getRawProperties()
    {
        HashMap<Integer, RawProperty> result = new HashMap<Integer, RawProperty>();
        if ( this.tableStream == null || this.fileInfo == null )
        {
            return result;
        }
        int streamLength = this.tableStream.length();
        for ( int slot = 0; slot < this.fileInfo.getSlotCount(); slot++ )
        {
            int offset = this.fileInfo.getFc( slot );
            int length = this.fileInfo.getLcb( slot );
            if ( length <= 0 || offset < 0 || (long) offset + length > streamLength )
            {
                continue;
            }
            byte[] bytes = new byte[length];
            this.tableStream.seek( offset );
            this.tableStream.readFully( bytes );
            result.put( slot, new RawProperty( bytes ) );
        }
        return result;
    }

    /** Keeps a table to be written to slot. */
    public void put( int slot, byte[] bytes )
    {
        this.written.put( slot, new RawProperty( bytes ) );
    }

    /**
     * Writes the kept tables one after the other, in slot order, and points their slots at them.
     */
    public void write( DocStream out, FileHeaderReader header ) throws IOException
    {
        for ( Map.Entry<Integer, RawProperty> entry : this.written.entrySet() )
        {
            byte[] bytes = entry.getValue().getBytes();
            header.setFc( entry.getKey(), out.getOffset() );
            header.setLcb( entry.getKey(), bytes.length );
            out.write( bytes );
        }
    }
}
