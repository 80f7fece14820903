package unnamed;

/**
 * The layout state of one revision balloon: the tracked change it shows and how. NoteLayout sets
 * text, range, section, width and height with these before RevisionBalloonLayout lays it out.
 */
public final class RevisionRef extends LayoutEnv
{
    /**
     * The tracked change: mark 1 an insertion, 2 a deletion, 3 a formatting change, whose kind
     * holds the properties as they were before it.
     */
    public Bookmark2 target = null;

    /**
     * True when the change belongs to a paragraph or table row as a whole (attributes 197 and
     * 45 on the mark): the balloon then describes it instead of repeating the range's text.
     */
    public boolean reversed = false;

    public RevisionRef()
    {
    }
}
