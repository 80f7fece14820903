package unnamed;

import java.io.IOException;

/**
 * The Clx of a Word document's table stream: property modifier blocks (skipped) followed by the
 * piece table.
 */
public final class ComplexFileTable
{
    private final PiecesTable piecesTable;

    /**
     * Reads the Clx at offset of tableStream. fcMin is where the text starts in the WordDocument
     * stream; the piece descriptors hold absolute offsets, so reading does not need it.
     */
    public ComplexFileTable( DataReader wordStream, DataReader tableStream, int offset, int fcMin )
            throws IOException
    {
        byte[] word = readAll( wordStream );
        byte[] table = readAll( tableStream );
        int pos = offset;
        while ( pos < table.length && table[pos] == 1 )
        {
            pos += 3 + ByteUtil.readUnsignedShort( table, pos + 1 );
        }
        if ( pos + 5 > table.length || table[pos] != 2 )
        {
            throw new IOException( "The piece table is missing" );
        }
        int size = ByteUtil.readInt( table, pos + 1 );
        this.piecesTable = new PiecesTable( word, table, pos + 5, size );
    }

    private static byte[] readAll( DataReader stream )
    {
        stream.seek( 0 );
        byte[] data = new byte[stream.available()];
        stream.readFully( data );
        return data;
    }

    public PiecesTable getPiecesTable()
    {
        return this.piecesTable;
    }
}
