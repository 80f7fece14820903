package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.writer.WriterDocxTest.greenBox;
import static cn.norvavio.moffice.writer.WriterDocxTest.greenPixels;
import static cn.norvavio.moffice.writer.WriterDocxTest.ink;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static cn.norvavio.moffice.writer.WriterDocxTest.saveAs;
import static cn.norvavio.moffice.writer.WriterDocxTest.text;
import static cn.norvavio.moffice.writer.WriterDocxTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.EditText;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DataReader;
import unnamed.ShadowDrawnText;
import unnamed.ShadowShownSurfaceView;
import unnamed.ShapeContainer;
import unnamed.ShapeRecord2;
import unnamed.WordDocumentFile;

/**
 * Opening binary .doc: a Word 97 file made by LibreOffice (letter.doc) opens in Writer and
 * its first page shows it; a password-protected one (secret.doc) asks for its password and opens
 * with it; the new document's blank template takes typing, and Undo and Redo take the
 * typed word off its page and back; a password given through
 * Encrypt is asked for when the saved file opens again, and the file holds none of the text.
 * LibreOffice's .doc of a document that ends with a table (tableend.doc) shows the table's rows, and that of one
 * with web links (links.doc) their words, and that of a text box with a web link (textbox.doc) the link's words;
 * LibreOffice's .doc of a PNG picture (float-column.doc) saved as .doc keeps the picture as a PNG blip; LibreOffice's
 * .doc pictures placed right of the page are drawn there, and there again when saved as .doc and opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterDocTest {

    @Test
    public void opensDocAndShowsItsText() throws Exception {
        Writer writer = open(input("letter.doc"));
        assertTrue(text(writer), text(writer).startsWith("Letter body one.\rLetter body two"));
        assertTrue(ink(writer) > 20);
    }

    /**
     * tableend.doc: LibreOffice's .doc of tableend.docx, whose text ends with the table's last
     * row-end mark, which its character property pages leave out; the page shows the last row's
     * cells, Paper and 12.
     */
    @Test
    @Config(shadows = ShadowDrawnText.class)
    public void opensLibreOfficesDocEndingWithATable() throws Exception {
        try (AutoCloseable limit = StartProgram.timeLimit(240)) {
            int mark = ShadowDrawnText.mark();
            open(input("tableend.doc"));
            settleUntil(() -> ShadowDrawnText.since(mark).contains("Paper12"));
            assertTrue(ShadowDrawnText.since(mark), ShadowDrawnText.since(mark).contains("Paper12"));
        }
    }

    /**
     * links.doc: LibreOffice's .doc of links.docx, whose two web links are fields of the main text; the page shows
     * their words, "our site" and "the ending".
     */
    @Test
    @Config(shadows = ShadowDrawnText.class)
    public void opensADocsLinksWithTheirWords() throws Exception {
        int mark = ShadowDrawnText.mark();
        open(input("links.doc"));
        settleUntil(() -> ShadowDrawnText.since(mark).contains("Gototheendingnow."));
        assertTrue(ShadowDrawnText.since(mark), ShadowDrawnText.since(mark).contains("Visitoursitetoday.Gototheendingnow."));
    }

    /**
     * textbox.doc: LibreOffice's .doc of a text box "Box linked words end" whose "linked words" is a web link, a field of
     * the text boxes' story; the page shows the link's words.
     */
    @Test
    @Config(shadows = ShadowDrawnText.class)
    public void opensADocsTextBoxWithItsLinksWords() throws Exception {
        int mark = ShadowDrawnText.mark();
        open(input("textbox.doc"));
        settleUntil(() -> ShadowDrawnText.since(mark).contains("Boxlinkedwordsend"));
        assertTrue(ShadowDrawnText.since(mark), ShadowDrawnText.since(mark).contains("Boxlinkedwordsend"));
    }

    /** letter.doc under a .docx name, as some programs save it: it opens as the .doc it is and its page shows its words. */
    @Test
    @Config(shadows = ShadowDrawnText.class)
    public void opensADocNamedDocx() throws Exception {
        File named = new File(input("letter.doc").getParentFile(), "letter-named.docx");
        Files.copy(input("letter.doc").toPath(), named.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        int mark = ShadowDrawnText.mark();
        open(named);
        settleUntil(() -> ShadowDrawnText.since(mark).contains("Letterbodyone."));
        assertTrue(ShadowDrawnText.since(mark), ShadowDrawnText.since(mark).contains("Letterbodyone."));
    }

    @Test
    public void opensProtectedDocWithItsPassword() throws Exception {
        Writer writer = (Writer) StartProgram.open(input("secret.doc"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the password is asked for", ask != null && ask.isShowing());
        StartProgram.find(ask.getWindow().getDecorView(), EditText.class).setText("apple7");
        StartProgram.tap(button(ask.getWindow().getDecorView(), writer.getString(R.string.public_ok)));
        settleUntil(writer::isLoaded);
        assertTrue(writer.isLoaded());
        assertTrue(text(writer), text(writer).startsWith("Letter body one.\rLetter body two"));
    }

    /** Answers the password dialog that shows with this password. */
    private static void answerPassword(Writer writer, String password) throws Exception {
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the password is asked for", ask != null && ask.isShowing());
        StartProgram.find(ask.getWindow().getDecorView(), EditText.class).setText(password);
        StartProgram.tap(button(ask.getWindow().getDecorView(), writer.getString(R.string.public_ok)));
        settleUntil(writer::isLoaded);
    }

    @Test
    public void encryptedOnSaveItAsksForThePassword() throws Exception {
        File doc = input("letter.doc");
        Writer writer = open(doc);
        press(writer, R.id.writer_edittoolbar_encryptBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwd_input_edittext)).setText("pear5");
        ((EditText) dialog.findViewById(R.id.passwd_input_confirm_edittext)).setText("pear5");
        StartProgram.tap(button(dialog.getWindow().getDecorView(), writer.getString(R.string.public_ok)));
        press(writer, R.id.writer_edittoolbar_saveBtn);
        String saved = new String(Files.readAllBytes(doc.toPath()), "ISO-8859-1");
        assertFalse(saved.contains("Letter body") || saved.contains("L\0e\0t\0t\0e\0r\0 \0b\0o\0d\0y"));

        Writer again = (Writer) StartProgram.open(doc);
        answerPassword(again, "pear5");
        assertTrue(text(again), again.isLoaded() && text(again).startsWith("Letter body one.\rLetter body two"));
    }

    /**
     * float-column.doc: LibreOffice's .doc of a line, a paragraph with a floating picture and words beside it, and a
     * line, its Normal style 10 pt after each paragraph and 1.15 lines; saved through Save as .doc and opened again,
     * each inked row of the page stands where it stood, the style's spacing kept.
     */
    @Test
    public void savedAsDocKeepsItsStylesSpacing() throws Exception {
        Writer writer = open(input("float-column.doc"));
        String rows = inkedRows(writer);
        assertEquals(rows, inkedRows(open(saveAs(writer, "saved", "doc"))));
    }

    /**
     * The tops of the page's runs of rows inked grey or black (the words, not the green picture), as shown, by ink right
     * of the page's two leftmost inked columns: the caret, which stands at the first line's start and is drawn half of
     * each second, takes them, and its rows, above the letters, are not the words'. The layout thread draws the page
     * once the load has ended, so they are read when the page shows words.
     */
    private static String inkedRows(Writer writer) throws InterruptedException {
        settleUntil(() -> !rows(writer).isEmpty());
        return rows(writer);
    }

    private static String rows(Writer writer) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int left = page.getWidth();
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < left; x++) {
                left = inked(page.getPixel(x, y)) ? x : left;
            }
        }
        StringBuilder tops = new StringBuilder();
        boolean above = false;
        for (int y = 0; y < page.getHeight(); y++) {
            boolean dark = false;
            for (int x = left + 2; x < page.getWidth() && !dark; x++) {
                dark = inked(page.getPixel(x, y));
            }
            tops.append(dark && !above ? y + " " : "");
            above = dark;
        }
        return tops.toString();
    }

    private static boolean inked(int c) {
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) < 200;
    }

    /** The columns of the page, as the editor's surface shows it, that hold a dark pixel. */
    private static int inkedColumns(Writer writer) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int columns = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            boolean dark = false;
            for (int y = 0; y < page.getHeight() && !dark; y++) {
                int c = page.getPixel(x, y);
                dark = Color.red(c) + Color.green(c) + Color.blue(c) < 600;
            }
            columns += dark ? 1 : 0;
        }
        return columns;
    }

    @Test
    public void typesIntoBlankTemplate() throws Exception {
        // The new document's template: its story is one paragraph mark, a single run.
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blank.doc");
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("template/default/word/blank.doc"), doc.toPath());
        Writer writer = open(doc);
        type(writer, "Hello");
        assertTrue(text(writer), text(writer).startsWith("Hello\r"));
        int typed = inkedColumns(writer);
        // the frame that shows the typing draws the window, the editor too
        StartProgram.drawn(writer);
        // Undo where the toolbar draws it: the page shows no more than the caret, as before typing
        StartProgram.tap(writer.findViewById(R.id.writer_edittoolbar_undoBtn));
        assertTrue(inkedColumns(writer) + " of " + typed + " columns inked", typed > 5 && inkedColumns(writer) <= 1);
        StartProgram.tap(writer.findViewById(R.id.writer_edittoolbar_redoBtn));
        assertTrue(inkedColumns(writer) + " of " + typed + " columns inked", inkedColumns(writer) >= typed - 1);
    }

    /**
     * float-column.doc: LibreOffice's .doc of a 2 x 1 in green PNG picture floating, saved as .doc: the saved picture
     * store entry and the blip it points to in the WordDocument stream are a PNG's (blip type 6, record 0xF01E of
     * instance 0x6E0), holding the picture's bytes, as LibreOffice needs them to show it.
     */
    @Test
    public void aDocsPictureSavedAsDocKeepsItsPngBlip() throws Exception {
        File saved = saveAs(open(input("float-column.doc")), "picture", "doc");
        WordDocumentFile file;
        try (FileInputStream in = new FileInputStream(saved)) {
            file = new WordDocumentFile(in, saved.getParent());
            assertTrue(file.load(1));
        }
        ShapeContainer group = (ShapeContainer) file.getDrawingObjects().getRecord(ShapeContainer.DGG_CONTAINER);
        ShapeRecord2 entry = group.<ShapeContainer>getChild(ShapeContainer.BSTORE_CONTAINER).getChild(0);
        assertEquals(6, entry.getImageType());
        DataReader word = file.getWordStream();
        word.seek(entry.getOffset());
        assertEquals(0x6E0, word.readUnsignedShort() >> 4);
        assertEquals(0xF01E, word.readUnsignedShort());
        byte[] blip = new byte[word.readInt()];
        word.readFully(blip);
        assertEquals("\u0089PNG", new String(blip, 17, 4, "ISO-8859-1"));
    }

    /**
     * LibreOffice's .doc files place a picture by its shape's position properties: float-right-bottom.doc's
     * right and bottom of the page, float-right.doc's right of the page at its paragraph's top; each is drawn where
     * LibreOffice draws it, and there again when saved as .doc and opened again.
     */
    @Test
    public void aDocsPicturesKeepTheirPlaceThroughSaveAsDoc() throws Exception {
        String[] names = { "float-right-bottom.doc", "float-right.doc" };
        Point[] places = { new Point(275, 424), new Point(275, 59) };
        for (int i = 0; i < names.length; i++) {
            Writer writer = open(input(names[i]));
            settleUntil(() -> !greenBox(writer).isEmpty());
            Rect green = greenBox(writer);
            assertEquals(names[i], places[i], new Point(green.left, green.top));
            Writer again = open(saveAs(writer, "placed" + i, "doc"));
            settleUntil(() -> !greenBox(again).isEmpty());
            assertEquals(names[i], green, greenBox(again));
        }
    }
    /**
     * triangle.doc: LibreOffice's .doc of a green right triangle 6 x 3 cm, a freeform whose vertices are 16-bit points;
     * the page shows it twice as wide as tall, filling half of its box.
     */
    @Test
    public void aDocsFreeformTriangleIsDrawnFromItsPoints() throws Exception {
        Writer writer = open(input("triangle.doc"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        int filled = greenPixels(writer, green);
        assertEquals(green.toShortString(), 2.0, green.width() / (double) green.height(), 0.1);
        assertEquals(green.toShortString(), 0.5, filled / (double) (green.width() * green.height()), 0.05);
    }

    /**
     * emf-green.docx (wmf-line.docx with its metafile swapped for an enhanced metafile written with Python's struct):
     * a 2 x 1 in picture drawn by one STRETCHDIBITS record (81) of a 20 x 10 px 24-bit bitmap, all green, its pixels
     * stored blue, green, red; the page shows it green, not red.
     */
    @Test
    public void aMetafiles24BitBitmapKeepsItsColours() throws Exception {
        Writer writer = open(input("emf-green.docx"));
        settleUntil(() -> !greenBox(writer).isEmpty());
        Rect green = greenBox(writer);
        assertTrue(green.toShortString(), green.width() > 50 && green.height() > 25);
    }
}
