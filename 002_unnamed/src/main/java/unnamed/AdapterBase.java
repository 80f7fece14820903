/*
 * Adapts a PropertyCollection built over a DocumentView to the text-listener and run-manager
 * interfaces, so text edits reshape the run list and callers can walk runs as cursors. The text
 * model calls afterInsert and beforeDelete around each edit, and these forward to insertGap and
 * removeRange. Lookups, insertion and size all delegate to the one collection created in the
 * constructor, and the run accessors cast its nodes to Run.
 */
package unnamed;

abstract class AdapterBase implements TextModel.TextListener, RunManager
{
    PropertyCollection collection;

    @Override
    public final void addCursor(CursorCollection.Cursor2<PropertySet2> cursor)
    {
        collection.addCursor(cursor);
    }

    @Override
    public final void addApplier(CursorCollection.Applier<PropertySet2> applier)
    {
        // Only one applier is kept: setting it replaces any earlier one, and nodes call it from
        // setAttrs after each attribute change.
        collection.listener = applier;
    }

    @Override
    public final RunCollection.RunCursor firstRun()
    {
        // Hands back the node held in collection.head, reached through findLastRun.
        return (RunCollection.RunCursor)findLastRun();
    }

    @Override
    public final Run findFirstRun()
    {
        return (Run)collection.cpHead;
    }

    @Override
    public final Run findLastRun()
    {
        return (Run)collection.head;
    }

    @Override
    public final RunCollection.RunCursor lastRun()
    {
        return (RunCollection.RunCursor)findFirstRun();
    }

    @Override
    public final void beforeInsert(int i, int j, int l)
    {
        PropertyCollection layout = collection;
    }

    @Override
    public final void afterInsert(int i, int j, int l)
    {
        // Only the inserted length l reaches insertGap; j is not passed on.
        collection.insertGap(i, l);
    }

    @Override
    public final RunCollection.RunCursor insertRun(int i, PropertySet2 textAttr)
    {
        return (RunCollection.RunCursor)collection.insert(i, textAttr);
    }

    @Override
    public final void beforeDelete(int i, int j)
    {
        // Runs are trimmed in the before-delete hook, so removeRange sees the boundaries i and j
        // in the text as it stands before removal.
        collection.removeRange(i, j);
    }

    @Override
    public final void afterDelete(int i, int j)
    {
        PropertyCollection layout = collection;
    }

    @Override
    public final Run runAt2(int i)
    {
        return (Run)collection.findNodeForCp(i);
    }

    @Override
    public final RunCollection.RunCursor runAt(int i)
    {
        // Same lookup as runAt2, returned through the cursor type.
        return runAt2(i);
    }

    @Override
    public final int size()
    {
        return collection.size();
    }

    AdapterBase(DocumentView view)
    {
        collection = new PropertyCollection(view);
    }
}
