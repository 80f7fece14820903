package unnamed;

/**
 * One piece of a Word document's text: the character range [start, end) it covers, its descriptor
 * and its text, read from the WordDocument stream.
 */
public final class ComplexPiece
{
    private int start;
    private int end;
    private final PieceDescriptor descriptor;
    private final StringBuilder text;

    /** The number of characters. */
    public int length;

    /** The number of text bytes in the WordDocument stream. */
    public int offsetDelta;

    public ComplexPiece( int start, int end, PieceDescriptor descriptor, String text )
    {
        this.descriptor = descriptor;
        this.text = new StringBuilder( text );
        setRange( start, end );
    }

    public int getStart()
    {
        return this.start;
    }

    public int getEnd()
    {
        return this.end;
    }

    /** Sets the character range; the text is cut or padded to its length. */
    public void setRange( int start, int end )
    {
        this.start = start;
        this.end = end;
        this.length = end - start;
        this.text.setLength( this.length );
        this.offsetDelta = isUnicode() ? this.length * 2 : this.length;
    }

    public PieceDescriptor getDescriptor()
    {
        return this.descriptor;
    }

    public boolean isUnicode()
    {
        return this.descriptor.isUnicode();
    }

    /** The piece's characters from start to end, counted within the piece. */
    public String substring( int start, int end )
    {
        return this.text.substring( start, end );
    }
}
