/*
 * Creates the character-run adapter for a view, or returns null when the view is null.
 */
package unnamed;

public final class IteratorFactory
{
    public static RunCollection create(DocumentView view)
    {
        return view != null? new CharacterAdapter(view) : null;
    }
}
