package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

/**
 * A document with typed text saved as .doc (DocumentWriter, on the blank template of the assets)
 * and opened again: as a WordDocumentFile, and the way the document manager opens it
 * (WriterDocument.openStream and load, through DocReader). Every directory used is a fresh one
 * under the system temp directory, so the reader's clean-up of its working directory stays there.
 */
public class DocSaveTest {

    private static File save(String typed) throws Exception {
        return save(typed, null);
    }

    private static File save(String typed, String bookmark) throws Exception {
        return save(typed, bookmark, null);
    }

    private static File save(String typed, String bookmark, String textbox) throws Exception {
        final File assets = new File("002_unnamed/src/main/assets");
        Environment2.setFileSystem(new FileProvider() {
            @Override
            public String[] list(String path) {
                return new File(assets, path).list();
            }

            @Override
            public InputStream open(String path) throws IOException {
                return new FileInputStream(new File(assets, path));
            }
        });
        File dir = new File(System.getProperty("java.io.tmpdir"), "docsave-" + System.nanoTime());
        dir.mkdirs();
        Environment2.setTempRoot(new File(dir, "tmp").getPath());
        Environment2.setCacheRoot(new File(dir, "cache").getPath());

        WriterDocument doc = new WriterDocument();
        doc.getStyleSheet().addStyle(new Style2(0, "Normal", 4095, 0, 1, PropertySet2.EMPTY));
        DocumentView main = doc.getMainStory();
        ((TextDocument) main).getHeaderModel().appendString(typed, 0, typed.length());
        main.getColumnModel().insertRun(0, PropertySet2.EMPTY);
        main.getLineModel().insertParagraph(0, PropertySet2.EMPTY);
        if (bookmark != null) {
            // a bookmark over characters 6 to 10, as TabStopApplier puts one on the main story
            StyleLayer.StyleNode start = ((TextDocument) main).getFrameModel().addStyleAt(6);
            ParagraphLayer.ParagraphNode end = new ParagraphLayer.ParagraphNode();
            end.setOffset(10);
            ((TextDocument) main).getNoteModel().insertSorted(end);
            start.setName(bookmark);
            start.setParagraph(end);
        }
        if (textbox != null) {
            // a textbox story with the box's text and the closing one, as TableEntryCopier leaves it
            TextDocument box = (TextDocument) doc.getStory(5);
            box.getHeaderModel().appendString(textbox, 0, textbox.length());
            RowMarkerList.RowMarker marker = box.getHyperlinkModel().addRowMarker(0);
            marker.setCellIndex(7);
            marker.setWidthA((short) 1);
            marker.setWidthB((short) 3);
            marker.setFlagC(true);
            box.getHyperlinkModel().addRowMarker(textbox.length() - 1);
        }
        File saved = new File(dir, "saved.doc");
        new DocumentWriter(doc, saved.getPath(), null, false).write();
        return saved;
    }

    @Test
    public void theSavedFileOpensWithItsText() throws Exception {
        File saved = save("Typed text\r");
        WriterDocument doc = new WriterDocument();
        doc.openStream(saved.getPath(), new FileInputStream(saved), saved.getName());
        final int[] result = { -1 };
        doc.load(new ProgressListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onError(int error) {
                result[0] = error;
            }

            @Override
            public void onFinish() {
                result[0] = 0;
            }
        }, null);
        assertEquals(0, result[0]);
        DocumentView main = doc.getMainStory();
        char[] chars = new char[main.getLength()];
        main.readChars(0, chars.length, chars, 0);
        assertEquals("Typed text\r", new String(chars));
    }

    @Test
    public void aBookmarkIsSavedWithItsRange() throws Exception {
        File saved = save("Typed text\r", "mark");
        InputStream in = new FileInputStream(saved);
        WordDocumentFile file = new WordDocumentFile(in, saved.getParent());
        assertTrue(file.load(1));
        in.close();
        assertEquals(1, file.getDocumentLevelFields().getSize());
        assertEquals("mark", file.getDocumentLevelFields().getEntry(0).name);
        CharsetFields.Entry start = file.getEndnoteStories().getEntry(0);
        assertEquals(6, start.position);
        assertEquals(10, file.getFootnoteStories().getPosition(start.link.getIndex()));
    }

    @Test
    public void aTextboxStoryKeepsItsEntries() throws Exception {
        File saved = save("Typed text\r", null, "Box\r\r");
        InputStream in = new FileInputStream(saved);
        WordDocumentFile file = new WordDocumentFile(in, saved.getParent());
        assertTrue(file.load(1));
        in.close();
        CellEntry box = file.getHeaderStory().getEntries().get(0);
        assertEquals(7, box.getIndex());
        assertEquals(1, box.getWidth());
        CellEntry last = file.getHeaderStory().getEntries().get(4);
        assertEquals(0xffff, last.getFlags());
        RowEntry part = file.getCommentsTable().getEntries().get(0);
        assertEquals(0, part.getWidthB());
        assertEquals(3, part.getWidthA());
        assertTrue(part.isFlagC());
        assertEquals(-1, file.getCommentsTable().getEntries().get(4).getWidthB());
    }
}
