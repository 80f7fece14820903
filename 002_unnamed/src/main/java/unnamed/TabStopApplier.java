package unnamed;

/**
 * Links the named start entries and their matching end entries of each story into the style and
 * paragraph layers of that story.
 */
public final class TabStopApplier
{

    /**
     * Applies the entries that lie in one story range.
     * 
     * @param fields The named entries.
     * @param filePositions The start positions.
     * @param paraPositions The end positions.
     * @param story The story to apply the entries to.
     * @param offset The base offset of the story.
     * @param tabStopIndex First entry to handle.
     * @param lastOffset End offset of the story.
     * @param tabStopCount Count of available entries.
     * @return The index of the first entry not handled
     */
    private static int applyTabStops (
        NamedEntryTable fields,
        CharsetFields filePositions,
        FontFamilyTable paraPositions,
        TextDocument story,
        int offset,
        int tabStopIndex,
        int lastOffset,
        int tabStopCount)
    {
        StyleLayer styles = story.getFrameModel();
        ParagraphLayer paragraphs = story.getNoteModel();

        // Entries are handled in index order until one reaches lastOffset. The caller resumes from
        // the returned index, so positions must rise across stories.
        while (tabStopIndex < tabStopCount)
        {
            CharsetFields.Entry tabStop = filePositions.getEntry(tabStopIndex);
            if (tabStop.position >= lastOffset)
            {
                break;
            }
            // Positions become story-relative: position 1200 with offset 1000 gives 200.
            int pos = tabStop.position - offset;
            StyleLayer.StyleNode style = new StyleLayer.StyleNode();

            style.setOffset(pos);
            styles.insertSorted(style);


            // Get the matching end position
            int paraFirstChar = paraPositions.getPosition(tabStop.link
                    .getIndex()) - offset;
            ParagraphLayer.ParagraphNode paragraph = new ParagraphLayer.ParagraphNode();
            paragraph.setOffset(paraFirstChar);
            paragraphs.insertSorted(paragraph);


            // Link both nodes
            style.setName(fields.getEntry(tabStopIndex).name);
            // Style and paragraph nodes point at each other.
            style.setParagraph(paragraph);
            paragraph.setStyle(style);
            tabStopIndex++;
        }

        return tabStopIndex;
    }

    public static void applyTabs (WordDocumentFile wordDocument,
            WriterDocument writerDocument,
            int subdocOffset)
    {
        TextDocument mainStory = (TextDocument) writerDocument
                .getMainStory();
        NamedEntryTable fields = wordDocument
                .getDocumentLevelFields();
        CharsetFields filePositions = wordDocument
                .getEndnoteStories();
        FontFamilyTable paraPositions = wordDocument.getFootnoteStories();
        Fib fib = wordDocument.getFib();
        int tabStopCount = fields.getSize();

        // Handle entries in the main story
        int tabStopIndex = 0;

        // The main story uses offset 0, so its positions stay as they are.
        if (filePositions.getEntry(0).position < fib.getMainEnd())
        {
            // The story is refreshed before nodes are added to its layers.
            mainStory.refreshAll();

            tabStopIndex = applyTabStops(
                fields, filePositions, paraPositions,
                mainStory, 0, tabStopIndex, fib.getMainEnd(), tabStopCount);
        }

        // Handle entries in story 2
        TextDocument hfStory = (TextDocument) writerDocument
                .getStory(2);

        if (hfStory != null && hfStory.getLength() > 0)
        {
            // Once all entries are used, the method returns and later stories are not visited.
            if (tabStopIndex >= tabStopCount)
            {
                return;
            }

            if (filePositions.getEntry(tabStopIndex).position < fib.getHeaderEnd())
            {
                hfStory.refreshAll();

                // Only story 2 adds subdocOffset to its start offset.
                tabStopIndex = applyTabStops(
                    fields, filePositions, paraPositions,
                    hfStory, fib.getHeaderStart() + subdocOffset, tabStopIndex,
                    fib.getHeaderEnd(), tabStopCount);
            }
        }

        // Handle entries in story 3
        TextDocument fnStory = (TextDocument) writerDocument
                .getStory(3);

        if (fnStory != null && fnStory.getLength() > 0)
        {
            if (tabStopIndex >= tabStopCount)
            {
                return;
            }

            if (filePositions.getEntry(tabStopIndex).position < fib.getCommentEnd())
            {
                fnStory.refreshAll();

                tabStopIndex = applyTabStops(
                    fields, filePositions, paraPositions, fnStory,
                    fib.getCommentStart(), tabStopIndex, fib.getCommentEnd(),
                    tabStopCount);
            }
        }

        // Handle entries in story 5
        TextDocument enStory = (TextDocument) writerDocument
                .getStory(5);

        if (enStory != null && enStory.getLength() > 0)
        {
            if (tabStopIndex >= tabStopCount)
            {
                return;
            }

            if (filePositions.getEntry(tabStopIndex).position < fib.getTextboxEnd())
            {
                enStory.refreshAll();

                tabStopIndex = applyTabStops(
                    fields, filePositions, paraPositions,
                    enStory, fib.getTextboxStart(), tabStopIndex, fib.getTextboxEnd(),
                    tabStopCount);
            }
        }

        // Handle entries in story 6
        TextDocument aStory = (TextDocument) writerDocument
                .getStory(6);

        if (aStory != null && (aStory.getLength() > 0))
        {
            if (tabStopIndex >= tabStopCount)
            {
                return;
            }

            if (filePositions.getEntry(tabStopIndex).position < fib.getHeaderTextboxEnd())
            {
                aStory.refreshAll();

                // The returned index is dropped because no story follows.
                applyTabStops(
                    fields, filePositions, paraPositions, aStory,
                    fib.getHeaderTextboxStart(), tabStopIndex, fib.getHeaderTextboxEnd(),
                    tabStopCount);
            }
        }
    }
}
