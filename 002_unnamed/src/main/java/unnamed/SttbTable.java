package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * A string table of a Word binary document's table stream (an STTB): extended (UTF-16) or 8-bit
 * strings, each followed by the same number of extra bytes.
 */
public class SttbTable
{
    protected final ArrayList<String> strings = new ArrayList<String>();
    protected final ArrayList<byte[]> extras = new ArrayList<byte[]>();
    protected int extraSize;

    public SttbTable()
    {
    }

    /** Reads the table of size bytes at offset of the table stream. */
    public SttbTable( DataReader tableStream, int offset, int size ) throws UnsupportedEncodingException
    {
        byte[] data = new byte[size];
        tableStream.seek( offset );
        tableStream.readFully( data );
        if ( size < 4 )
        {
            return;
        }
        boolean extended = ByteUtil.readUnsignedShort( data, 0 ) == 0xFFFF;
        int pos = extended ? 2 : 0;
        int count = ByteUtil.readUnsignedShort( data, pos );
        this.extraSize = ByteUtil.readUnsignedShort( data, pos + 2 );
        pos += 4;
        for ( int i = 0; i < count && pos < size; i++ )
        {
            String value;
            if ( extended )
            {
                int cch = ByteUtil.readUnsignedShort( data, pos );
                value = new String( data, pos + 2, Math.min( cch * 2, size - pos - 2 ), "UTF-16LE" );
                pos += 2 + cch * 2;
            }
            else
            {
                int cch = data[pos] & 0xFF;
                value = new String( data, pos + 1, Math.min( cch, size - pos - 1 ), "Cp1252" );
                pos += 1 + cch;
            }
            this.strings.add( value );
            this.extras.add( ByteUtil.copyRange( data, Math.min( pos, size ), Math.max( 0, Math.min( this.extraSize, size - pos ) ) ) );
            pos += this.extraSize;
        }
    }

    /** The number of strings. */
    public int getSize()
    {
        return this.strings.size();
    }

    /** Writes the table as an extended string table. */
    public void write( DocStream out ) throws IOException
    {
        byte[] header = new byte[6];
        ByteUtil.putShort( header, 0, 0xFFFF );
        ByteUtil.putShort( header, 2, this.strings.size() );
        ByteUtil.putShort( header, 4, this.extraSize );
        out.write( header );
        for ( int i = 0; i < this.strings.size(); i++ )
        {
            byte[] text = this.strings.get( i ).getBytes( "UTF-16LE" );
            byte[] cch = new byte[2];
            ByteUtil.putShort( cch, 0, text.length / 2 );
            out.write( cch );
            out.write( text );
            byte[] extra = i < this.extras.size() ? this.extras.get( i ) : new byte[0];
            byte[] padded = new byte[this.extraSize];
            System.arraycopy( extra, 0, padded, 0, Math.min( extra.length, this.extraSize ) );
            out.write( padded );
        }
    }
}
