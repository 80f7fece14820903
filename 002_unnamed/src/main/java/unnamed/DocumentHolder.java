/*
 * Holds one DocumentView and reaches the document through it; range starts null, so setRange must
 * run before getRangeLength, getOwner or getModel, which all dereference it.
 */
package unnamed;

public class DocumentHolder
{
    protected DocumentView range;

    public DocumentView getRange()
    {
        return range;
    }

    public final DocumentView getBoundRange()
    {
        return range;
    }

    public final int getRangeLength()
    {
        return range.getLength();
    }

    public final DocumentView getOwner()
    {
        return range.getSubDocument();
    }

    public final WriterDocument getModel()
    {
        return range.getDocumentLock();
    }

    public final void setRange(DocumentView r)
    {
        this.range = r;
    }
}
