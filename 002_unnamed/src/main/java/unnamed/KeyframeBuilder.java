/*
 * Builds six spans per bookmark entry in story 2's list model and attaches them to successive
 * markers of the main story's revision model. The base is entry 1's word start and the upper bound
 * is the file's character count. A running mark keeps the word, page, char, paragraph, section and
 * line offsets from moving backwards, and offsets past the end collapse to the end. The base is
 * returned to the caller.
 */
package unnamed;

public final class KeyframeBuilder
{
    /**
     * Turns each bookmark entry's offsets into spans relative to the first entry,
     * keeping every offset between the previous one and the text length.
     */
    public static int build(WordDocumentFile file, WriterDocument document)
    {
        BookmarkTable table = file.getBookmarksTable();
        int begin = table.getEntry(1).wordStart;
        int end = file.getFileHeader().getCharCount();

        // With fewer than two characters between base and end, no spans are made, but the base is
        // still returned.
        if (end - begin > 1)
        {
            ShapeLayer list = document.getOrCreateStory(2).getListModel();
            
            OffsetList.ElementIterator iter = document.getMainStory().getRevisionModel().firstIterator();
            
            int count = table.getSize();
            int mark = begin;

            // Entries start at index 1, matching the base entry, so entry 0 produces no spans.
            for (int i = 1; i < count; i++)
            {
                BookmarkTable.Entry entry = table.getEntry(i);

                int value = entry.wordStart;
                // A value below mark leaves mark unchanged but the span still uses mark. For
                // example, with base 10, end 100 and mark 40, a pageStart of 30 gives a span at
                // 30, while a charStart of 120 sets mark to 100 and gives a span at 90.
                if (value < mark) { }
                else if (value > end) { mark = end; }
                else { mark = value; }

                CharPosition wordSpan = list.addSpanAt(mark - begin);

                value = entry.pageStart;
                if (value < mark) { }
                else if (value > end) { mark = end; }
                else { mark = value; }

                CharPosition pageSpan = list.addSpanAt(mark - begin);


                value = entry.charStart;
                if (value < mark) { }
                else if (value > end) { mark = end; }
                else { mark = value; }

                CharPosition charSpan = list.addSpanAt(mark - begin);


                value = entry.paragraphStart;
                if (value < mark) { }
                else if (value > end) { mark = end; }
                else { mark = value; }

                CharPosition paragraphSpan = list.addSpanAt(mark - begin);


                value = entry.sectionStart;
                if (value < mark) { }
                else if (value > end) { mark = end; }
                else { mark = value; }

                CharPosition sectionSpan = list.addSpanAt(mark - begin);


                value = entry.lineStart;
                // Unlike the five fields above, lineStart is clamped into value first and then
                // copied into mark, which has the same result.
                if (value < mark) { value = mark; }
                else if (value > end) { value = end; }

                CharPosition lineSpan = list.addSpanAt(value - begin);
                mark = value;


                iter.isHead();

                // The revision model's markers are consumed in order, one per entry, and each
                // marker's six links receive that entry's spans.
                MarkerList.Marker marker = (MarkerList.Marker)iter.getNode();

                marker.setLeft(wordSpan);
                marker.setRight(pageSpan);
                marker.setParent(charSpan);
                marker.setChild(paragraphSpan);
                marker.setNext(sectionSpan);
                marker.setPrevious(lineSpan);


                iter.moveNext();

            }
        }
        return begin;
    }
}
