package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The writer's text store: edits spread over several pieces read back by offset, and undo takes a transaction back. */
public class PieceTextTest {

    @Test
    public void editsAcrossPiecesReadBackAndUndo() {
        ObservableText text = new ObservableText();
        UndoManager2 undo = new UndoManager2();
        text.setUndoManager(undo);
        undo.start();
        text.insertAt(0, "hello world", 0, 11);
        undo.commit("type");
        undo.start();
        text.insertAt(5, ",", 0, 1);
        text.insertAt(0, ">", 0, 1);
        text.deleteRange(7, 9);
        text.insertAt(11, "!", 0, 1);
        undo.commit("edit");
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            read.append(text.charAt(i));
        }
        assertEquals(">hello,orld!", read.toString());
        undo.undo();
        assertEquals("hello world", text.toString());
        undo.redo();
        assertEquals(">hello,orld!", text.toString());
    }
}
