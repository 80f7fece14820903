package unnamed;

import java.util.List;

/**
 * Walks paragraphs in WordDocument stream order, like CharRunCursor.
 */
public final class ParaRunCursor extends CharRunCursor
{
    public ParaRunCursor( List<ParaRun> runs )
    {
        super( runs );
    }

    @Override
    public ParaRun next()
    {
        return (ParaRun) super.next();
    }
}
