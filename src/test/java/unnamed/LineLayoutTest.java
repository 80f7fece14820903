package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The stories of a document laid out for a .doc save (LayoutFactory2 / LineLayout). */
public class LineLayoutTest {

    private static String text(TextSource source) {
        char[] chars = new char[source.length()];
        source.getChars(0, chars.length, chars, 0);
        return new String(chars);
    }

    @Test
    public void aMainStoryAloneIsTheWholeText() {
        WriterDocument doc = new WriterDocument();
        ((TextDocument) doc.getMainStory()).getHeaderModel().appendString("Typed\r", 0, 6);
        DocumentContext layout = LayoutFactory2.create(doc);
        assertEquals("Typed\r", text(layout.getTextSource()));
        DocumentCounts counts = layout.getDocumentCounts();
        assertFalse(counts.hasTrailingMark());
        assertEquals(6, counts.getMainStoryLength());
        assertEquals(6, counts.getMainEndCp());
        assertEquals(0, counts.getHeaderEndCp());
    }

    @Test
    public void otherStoriesFollowWithTheirClosingMarks() {
        WriterDocument doc = new WriterDocument();
        ((TextDocument) doc.getMainStory()).getHeaderModel().appendString("Main\r", 0, 5);
        ((TextDocument) doc.getStory(2)).getHeaderModel().appendString("Head\r", 0, 5);
        DocumentContext layout = LayoutFactory2.create(doc);
        assertEquals("Main\rHead\r\r\r", text(layout.getTextSource()));
        DocumentCounts counts = layout.getDocumentCounts();
        assertTrue(counts.hasTrailingMark());
        assertEquals(5, counts.getMainStoryLength());
        assertEquals(6, counts.getHeaderEndCp());
        assertEquals(12, counts.getMainEndCp());
        // a part of the text: the end of the main story and the start of the headers
        char[] part = new char[4];
        layout.getTextSource().getChars(3, 7, part, 0);
        assertEquals("n\rHe", new String(part));
    }
}
