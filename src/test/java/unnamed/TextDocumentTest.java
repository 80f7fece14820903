package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The writer's text model: text typed into a story is found at its positions, the story's field
 * marks move with the text before them, and undo puts text and marks back.
 */
public class TextDocumentTest {

    private static String text(DocumentView story) {
        char[] chars = new char[story.getLength()];
        story.readChars(0, chars.length, chars, 0);
        return new String(chars);
    }

    @Test
    public void typedTextAndFieldMarksUndo() {
        WriterDocument doc = new WriterDocument();
        DocumentView main = doc.getMainStory();
        doc.start();
        main.getHeaderModel().insertAt(0, "abc def", 0, 7);
        FieldLayer fields = main.getCommentModel();
        FieldLayer.FieldNode mark = fields.addFieldAt(4);
        doc.commitAction("type");
        doc.start();
        main.getHeaderModel().insertAt(0, "xy", 0, 2);
        doc.commitAction("insert");
        assertEquals("xyabc def", text(main));
        assertEquals(6, mark.getOffset());
        doc.undo();
        assertEquals("abc def", text(main));
        assertEquals(4, mark.getOffset());
    }

    @Test
    public void findFirstFromTakesTheOffsetItselfFindAfterTheNextOne() {
        WriterDocument doc = new WriterDocument();
        FieldLayer fields = doc.getMainStory().getCommentModel();
        FieldLayer.FieldNode at5 = fields.addFieldAt(5);
        FieldLayer.FieldNode at9 = fields.addFieldAt(9);
        assertSame(at5, fields.findFirstFrom(5));
        assertSame(at9, fields.findAfter(5));
        assertSame(fields.getHead(), fields.findAfter(9));
    }
}
