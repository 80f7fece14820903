package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The piece table of a Word document (PlcPcd): where each run of the document's characters is
 * stored in the WordDocument stream, with the text of each piece read from there.
 */
public final class PiecesTable
{
    private final ComplexPiece[] pieces;
    private final int[] positions;

    /**
     * Reads the table of size bytes at offset of tableStream; the text comes from documentStream.
     */
    public PiecesTable( byte[] documentStream, byte[] tableStream, int offset, int size )
            throws UnsupportedEncodingException
    {
        int count = ( size - 4 ) / ( 4 + PieceDescriptor.getRecordSize() );
        this.pieces = new ComplexPiece[count];
        this.positions = new int[count];
        int descriptors = offset + ( count + 1 ) * 4;
        for ( int i = 0; i < count; i++ )
        {
            int start = ByteUtil.readInt( tableStream, offset + i * 4 );
            int end = ByteUtil.readInt( tableStream, offset + ( i + 1 ) * 4 );
            PieceDescriptor descriptor = new PieceDescriptor( tableStream, descriptors + i * PieceDescriptor.getRecordSize() );
            int bytes = descriptor.isUnicode() ? ( end - start ) * 2 : end - start;
            int from = Math.min( descriptor.getFileOffset(), documentStream.length );
            int to = Math.min( from + bytes, documentStream.length );
            String text = new String( documentStream, from, to - from, descriptor.isUnicode() ? "UTF-16LE" : "Cp1252" );
            this.pieces[i] = new ComplexPiece( start, end, descriptor, text );
            this.positions[i] = start;
        }
    }

    public ComplexPiece[] getPieces()
    {
        return this.pieces;
    }

    /** The first character of each piece. */
    public int[] getPositions()
    {
        return this.positions;
    }

    /** The lowest WordDocument stream offset of any piece's text. */
    public int getTextStart()
    {
        int start = Integer.MAX_VALUE;
        for ( ComplexPiece piece : this.pieces )
        {
            start = Math.min( start, piece.getDescriptor().getFileOffset() );
        }
        return this.pieces.length == 0 ? 0 : start;
    }

    /** The WordDocument stream offset of character cp, or -1 when no piece holds it. */
    public int getCharIndex( int cp )
    {
        for ( ComplexPiece piece : this.pieces )
        {
            if ( cp >= piece.getStart() && cp < piece.getEnd() )
            {
                int delta = cp - piece.getStart();
                return piece.getDescriptor().getFileOffset() + ( piece.isUnicode() ? delta * 2 : delta );
            }
        }
        return -1;
    }

    /**
     * The character at WordDocument stream offset fc; an offset just past a piece's text gives the
     * piece's end, and one outside every piece gives -1.
     */
    public int getCharPosition( int fc )
    {
        int result = -1;
        for ( ComplexPiece piece : this.pieces )
        {
            int start = piece.getDescriptor().getFileOffset();
            int end = start + piece.offsetDelta;
            if ( fc >= start && fc < end )
            {
                return piece.getStart() + ( piece.isUnicode() ? ( fc - start ) / 2 : fc - start );
            }
            if ( fc == end )
            {
                result = piece.getEnd();
            }
        }
        return result;
    }
}
