/*
 * Splits a span of document positions into one piece per paragraph it touches, each clipped to the
 * span. It walks a paragraph cursor from the span's start up to the paragraph after the span's
 * end.
 */
package unnamed;

import java.util.ArrayList;

public final class TextRangeUtils {
    WordIndex rangeList;

    public TextRangeUtils() {
        this.rangeList = new WordIndex();
    }

    public TextRangeUtils(WordIndex rangeList) {
        this.rangeList = rangeList;
    }

    /**
     * Returns null, not an empty list, for an empty span, so callers must check for null.
     */
    public static ArrayList<Span> clipRanges(AttributeEditor document, Span range) {
        if (range.isEmpty()) {
            return null;
        }
        ParagraphCollection doc = document.getParagraphs();
        ParagraphCollection.ParagraphCursor it0 = doc.paragraphAt(range.start);

        int end = range.end;
        ParagraphCollection.ParagraphCursor it1 = doc.paragraphAt(end);

        // Include the paragraph that holds the range's end when it ends inside it
        if (!it1.isEnd() && it1.position() != end) {
            it1 = it1.nextParagraph();
        }

        ArrayList<Span> ranges = new ArrayList<>();
        // The cursors are compared by reference, so the walk stops at the object held in it1. Each
        // piece is the paragraph's range cut to the span: paragraphs 0–10 and 10–25 with span 5–18
        // give 5–10 and 10–18.
        while (it0 != it1) {
            Span range1 = it0.getRange();
            int clipStart = range1.start;
            if (clipStart < range.start) {
                clipStart = range.start;
            }
            int clipEnd = range1.end;
            if (clipEnd > range.end) {
                clipEnd = range.end;
            }
            ranges.add(new Span(clipStart, clipEnd));
            it0 = it0.nextParagraph();
        }

        // ranges.get(0) needs at least one piece, so it0 must differ from it1 when the loop
        // starts.
        Span first = ranges.get(0);
        if (first.start < range.start) {
            first.start = range.start;
        }

        Span last = ranges.get(ranges.size() - 1);
        if (last.end > range.end) {
            last.end = range.end;
        }

        return ranges;
    }
}
