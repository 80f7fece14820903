package unnamed;

/**
 * The character ranges of a Word document's stories, worked out from the story lengths in its file
 * information block: the stories follow each other in one character space (main text, footnotes,
 * headers, comments, endnotes, textboxes, header textboxes).
 */
public final class Fib
{
    private final FileHeaderReader fileInfo;

    public Fib( FileHeaderReader fileInfo )
    {
        this.fileInfo = fileInfo;
    }

    private int start( int story )
    {
        return this.fileInfo.getStoryStart( story );
    }

    public int getMainEnd()
    {
        return start( 1 );
    }

    public int getFootnoteStart()
    {
        return start( 1 );
    }

    public int getFootnoteEnd()
    {
        return start( 2 );
    }

    public int getCommentStart()
    {
        return start( 3 );
    }

    public int getCommentEnd()
    {
        return start( 4 );
    }

    public int getEndnoteStart()
    {
        return start( 4 );
    }

    public int getEndnoteEnd()
    {
        return start( 5 );
    }

    public int getHeaderStart()
    {
        return start( 2 );
    }

    public int getHeaderEnd()
    {
        return start( 3 );
    }

    public int getTextboxStart()
    {
        return start( 5 );
    }

    public int getTextboxEnd()
    {
        return start( 6 );
    }

    public int getHeaderTextboxStart()
    {
        return start( 6 );
    }

    public int getHeaderTextboxEnd()
    {
        return start( 7 );
    }
}
