/*
 * Turns text model edits into DocumentChange events queued on the PageViewController. After an
 * insert it queues kind 1 with the inserted length. Before a delete it queues kind 2 with the span
 * between the two indices. The other two callbacks do nothing.
 */
package unnamed;

public final class CharChangeListener implements TextModel.TextListener
{
    public CharChangeListener(PageViewController pageViewController)
    {
        this.pageViewController = pageViewController;
    }

    @Override
    public final void beforeInsert(int startEl, int endEl, int length)
    {
    }

    @Override
    public final void afterInsert(int startEl, int endEl, int length)
    {
        DocumentChange documentChange = new DocumentChange(document, startEl, length, 1);
        pageViewController.queueEvent(documentChange);
    }

    @Override
    public final void beforeDelete(int paraIndex, int sourceElementIndex)
    {
        // For example, indices 10 and 14 queue a change at 10 with length 4.
        DocumentChange docChange = new DocumentChange(document, paraIndex, sourceElementIndex - paraIndex, 2);
        pageViewController.queueEvent(docChange);
    }

    @Override
    public final void afterDelete(int i, int j)
    {
    }

    DocumentView document = null;
    PageViewController pageViewController = null;
}
