package unnamed;

import java.util.ArrayList;

/**
 * The sections of a Word binary document: the section table (PlcfSed) in the table stream gives
 * where each section starts and where its properties (SEPX: a 2-byte size and the operations) are
 * in the WordDocument stream.
 */
public final class SectionTable
{
    private final ArrayList<SectionRange> ranges = new ArrayList<SectionRange>();

    /** Reads the table of size bytes at offset of the table stream. */
    public SectionTable( DataReader tableStream, DataReader wordStream, int offset, int size )
    {
        PlcTable plc = new PlcTable( tableStream, offset, size, 12 );
        for ( int i = 0; i < plc.getCount(); i++ )
        {
            int fcSepx = ByteUtil.readInt( plc.records[i], 2 );
            byte[] operations = new byte[0];
            if ( fcSepx != -1 )
            {
                wordStream.seek( fcSepx );
                operations = new byte[Math.max( 0, Math.min( wordStream.readUnsignedShort(), wordStream.available() ) )];
                wordStream.readFully( operations );
            }
            this.ranges.add( new SectionRange( plc.getPosition( i ), operations ) );
        }
    }

    public ArrayList<SectionRange> getRanges()
    {
        return this.ranges;
    }
}
