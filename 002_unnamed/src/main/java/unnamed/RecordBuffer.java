package unnamed;

import java.util.ArrayList;

/**
 * A group of property operations in one operand, as a table style's conditional formatting
 * (sprmTCnf) stores them: a 2-byte kind (which part of the table they format) and the operations.
 */
public final class RecordBuffer
{
    private short kind;
    private Sprm[] sprms = new Sprm[0];

    public RecordBuffer()
    {
    }

    /** Reads the operand of length bytes at offset of data. */
    public RecordBuffer( byte[] data, int offset, int length )
    {
        this.kind = ByteUtil.readShort( data, offset );
        byte[] operations = ByteUtil.copyRange( data, offset + 2, Math.max( 0, length - 2 ) );
        ArrayList<Sprm> list = new ArrayList<Sprm>();
        SprmIterator iterator = new SprmIterator( operations, 0 );
        while ( iterator.hasNext() )
        {
            list.add( iterator.nextSprm() );
        }
        this.sprms = list.toArray( new Sprm[0] );
    }

    public short getKind()
    {
        return this.kind;
    }

    public void setKind( short kind )
    {
        this.kind = kind;
    }

    public Sprm[] getSprms()
    {
        return this.sprms;
    }

    public void setSprms( Sprm[] sprms )
    {
        this.sprms = sprms;
    }

    /** The size of the kind and the operations. */
    public int size()
    {
        int size = 2;
        for ( Sprm sprm : this.sprms )
        {
            size += sprm.size();
        }
        return size;
    }

    /** Writes the kind and the operations at offset of data. */
    public void serialize( byte[] data, int offset )
    {
        ByteUtil.putShort( data, offset, this.kind );
        int pos = offset + 2;
        for ( Sprm sprm : this.sprms )
        {
            sprm.copyTo( data, pos );
            pos += sprm.size();
        }
    }
}
