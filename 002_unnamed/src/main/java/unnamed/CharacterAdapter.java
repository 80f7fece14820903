/*
 * Completes AdapterBase with run queries on a cursor's span: a run's start is the node's resolved
 * position, and its end is the following node's position, taken from getRange.
 */
package unnamed;

final class CharacterAdapter extends AdapterBase
{
    @Override
    public final void applyAttributes(RunCollection.RunCursor cursor, PropertySet2 attrs)
    {
        cursor.setAttrs(attrs);
    }

    @Override
    public final void applyRange(RunCollection.RunCursor cursor, Span range)
    {
        // Copies into the caller's Span rather than returning a new one, so one Span can be reused
        // across runs.
        range.copyFrom(cursor.getRange());
    }

    @Override
    public final int endOf(RunCollection.RunCursor cursor)
    {
        // Builds a fresh Span on each call just to read its end, which is the position of the next
        // node.
        return cursor.getRange().end;
    }

    @Override
    public final int startOf(RunCollection.RunCursor cursor)
    {
        return cursor.position();
    }

    @Override
    public final Run insertRun2(int position, PropertySet2 attrs)
    {
        return (Run)collection.insert(position, attrs);
    }

    @Override
    public final Span rangeOf(RunCollection.RunCursor cursor)
    {
        return cursor.getRange();
    }

    @Override
    public final boolean isEmpty()
    {
        return collection.size() == 0;
    }

    CharacterAdapter(DocumentView view)
    {
        super(view);
    }
}
