package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The paragraph property runs of a Word document: its bin table (PlcBtePapx) in the table stream
 * names the 512-byte pages (FKPs) of the WordDocument stream that hold the paragraphs' PAPXs.
 */
public class TextFieldStoryTable
{
    private static final int PAGE_SIZE = 512;
    /** A paragraph's entry on a page: the PAPX offset and 12 bytes of height data. */
    private static final int BX_SIZE = 13;

    protected final List<ParaRun> runs = new ArrayList<ParaRun>();

    /**
     * Reads the bin table of size bytes at offset of the table stream and the pages it names;
     * paragraphs that end at or before fcMin are left out. dataStream holds operations too large
     * for a page, or is null. complex tells that the text is in several pieces.
     */
    public TextFieldStoryTable( DataReader wordStream, DataReader tableStream, DataReader dataStream, int offset,
                                int size, int fcMin, PiecesTable pieces, boolean complex )
    {
        for ( int pn : TextFieldTable.readPageNumbers( tableStream, offset, size ) )
        {
            byte[] page = TextFieldTable.readPage( wordStream, pn );
            int count = page[PAGE_SIZE - 1] & 0xFF;
            for ( int i = 0; i < count; i++ )
            {
                int start = ByteUtil.readInt( page, i * 4 );
                int limit = ByteUtil.readInt( page, ( i + 1 ) * 4 );
                int papx = ( page[( count + 1 ) * 4 + i * BX_SIZE] & 0xFF ) * 2;
                byte[] data;
                int cb = page[papx] & 0xFF;
                if ( cb != 0 )
                {
                    data = ByteUtil.copyRange( page, papx + 1, Math.min( 2 * cb - 1, PAGE_SIZE - papx - 1 ) );
                }
                else
                {
                    cb = page[papx + 1] & 0xFF;
                    data = ByteUtil.copyRange( page, papx + 2, Math.min( 2 * cb, PAGE_SIZE - papx - 2 ) );
                }
                if ( limit > fcMin )
                {
                    this.runs.add( new ParaRun( start, limit, pieces, data, dataStream ) );
                }
            }
        }
    }

    /** A new cursor over the paragraphs. */
    public ParaRunCursor getCursor()
    {
        return new ParaRunCursor( this.runs );
    }
}
