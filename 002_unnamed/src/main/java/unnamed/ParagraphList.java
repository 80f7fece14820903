/*
 * Presents the main story's markers as paragraphs. Index 0 is wrapped as a SectionPartSubclass and
 * every other index as a ParagraphWrapper2, with a new wrapper built on each call.
 */
package unnamed;

public final class ParagraphList
{
    private WriterDocument model;
    private TextDocument section;
    private MarkerList elements;

    ParagraphList(WriterDocument model)
    {
        this.model = model;
        this.section = (TextDocument) this.model.getMainStory();
        this.elements = this.section.getRevisionModel();
    }

    /**
     * Scans from the second marker for the first one whose offset is at least the target, and
     * returns the marker before it, or the last one if none qualifies. With offsets 0, 10 and 25,
     * offset 12 stops at 25 and returns index 1, while offset 10 stops at index 1 and returns
     * index 0. An empty list yields null.
     */
    public static final ParagraphWrapper2 findParagraphAt(WriterDocument model, int offset)
    {
        ParagraphList paragraphs = model.createCopier();
        int lastIndex = paragraphs.getParagraphCount();
        ParagraphWrapper2 searchLast = paragraphs.getParagraphAt(lastIndex - 1);
        for (int i = 1; i < lastIndex; i++)
        {
            if (paragraphs.getParagraphAt(i).getElementRef().getOffset() >= offset)
            {
                searchLast = paragraphs.getParagraphAt(i - 1);
                break;
            }
        }
        return searchLast;
    }

    public final WriterDocument getModel()
    {
        return this.model;
    }

    public final MarkerList getElements()
    {
        return this.elements;
    }

    public final ParagraphWrapper2 getParagraphAt(int idx)
    {
        if (idx >= this.elements.size() || idx < 0)
            return null;
        if (idx == 0)
            return new SectionPartSubclass(this, (MarkerList.Marker) this.elements.nodeAt(idx));
        return new ParagraphWrapper2(this, (MarkerList.Marker) this.elements.nodeAt(idx));
    }

    public final int getParagraphCount()
    {
        return this.elements.size();
    }
}
