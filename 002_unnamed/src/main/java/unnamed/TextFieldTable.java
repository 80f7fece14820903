package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The character property runs of a Word document: its bin table (PlcBteChpx) in the table stream
 * names the 512-byte pages (FKPs) of the WordDocument stream that hold the runs' CHPXs.
 */
public class TextFieldTable
{
    protected static final int PAGE_SIZE = 512;

    protected final List<CharRun> runs = new ArrayList<CharRun>();

    /**
     * Reads the bin table of size bytes at offset of the table stream and the pages it names; runs
     * that end at or before fcMin, where the text starts, are left out. complex tells that the
     * text is in several pieces.
     */
    public TextFieldTable( DataReader wordStream, DataReader tableStream, int offset, int size, int fcMin,
                           PiecesTable pieces, boolean complex )
    {
        for ( int pn : readPageNumbers( tableStream, offset, size ) )
        {
            byte[] page = readPage( wordStream, pn );
            int count = page[PAGE_SIZE - 1] & 0xFF;
            for ( int i = 0; i < count; i++ )
            {
                int start = ByteUtil.readInt( page, i * 4 );
                int limit = ByteUtil.readInt( page, ( i + 1 ) * 4 );
                int chpx = ( page[( count + 1 ) * 4 + i] & 0xFF ) * 2;
                byte[] grpprl = chpx == 0 ? new byte[0] : ByteUtil.copyRange( page, chpx + 1, page[chpx] & 0xFF );
                if ( limit > fcMin )
                {
                    this.runs.add( new CharRun( start, limit, pieces, grpprl ) );
                }
            }
        }
    }

    /** The page numbers of a bin table: count + 1 stream offsets, then count page numbers. */
    protected static int[] readPageNumbers( DataReader tableStream, int offset, int size )
    {
        int count = ( size - 4 ) / 8;
        int[] pages = new int[Math.max( 0, count )];
        for ( int i = 0; i < pages.length; i++ )
        {
            tableStream.seek( offset + ( count + 1 ) * 4 + i * 4 );
            pages[i] = tableStream.readInt() & 0x3FFFFF;
        }
        return pages;
    }

    protected static byte[] readPage( DataReader wordStream, int pageNumber )
    {
        byte[] page = new byte[PAGE_SIZE];
        wordStream.seek( (long) pageNumber * PAGE_SIZE );
        wordStream.read( page );
        return page;
    }

    /** A new cursor over the runs. */
    public CharRunCursor getCursor()
    {
        return new CharRunCursor( this.runs );
    }
}
