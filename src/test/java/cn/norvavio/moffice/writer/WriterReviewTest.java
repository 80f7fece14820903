package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.shown;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.part;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static cn.norvavio.moffice.writer.WriterDocxTest.saveAs;
import static cn.norvavio.moffice.writer.WriterDocxTest.text;
import static cn.norvavio.moffice.writer.WriterDocxTest.type;
import static cn.norvavio.moffice.writer.WriterEditTest.doubleTap;
import static cn.norvavio.moffice.writer.WriterEditTest.firstLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.view.handwrite.GestureView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ShadowShownSurfaceView;

/**
 * Formatting and reviewing as a new user meets them: Edit → Item number on report.docx (made by python-docx),
 * a comment typed in the Insert menu's comment dialog and a hand-written comment on it, and
 * typing in the revise mode that the Balloon menu enters on letter.doc (made by LibreOffice);
 * each read in the file saved as .docx. A comment of a LibreOffice .doc (commented.doc) shows its
 * words in the balloon pane, and again in the file saved as .docx. A word deleted in revise mode
 * is told as deleted in the balloon pane. For the balloons the editor has its surface, as on a
 * device, so the pages and their balloons are laid out as they are drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterReviewTest {

    /** A new user has no name yet: the first comment asks for one, and OK takes it. */
    private static void nameAuthor(Writer writer, String name) throws Exception {
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText(name);
        tap(writer.getString(R.string.public_ok));
    }

    /** The view that the comment dialog's code finds by this name. */
    private static View named(Writer writer, String name) {
        return shown(writer.getResources().getIdentifier(name, "id", writer.getPackageName()));
    }

    /** The window row of the first dark pixel that the view shows in this drawing of it, or -1. */
    private static int inked(Bitmap drawn, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 300) {
                    return at[1] + y;
                }
            }
        }
        return -1;
    }

    /**
     * The longest row of the insertion mark's colour (blue well above red: the author's colour, no
     * text's) on the editor's surface with grey letters drawn just above it; null while none.
     */
    private static Rect marked(Writer writer) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        Rect mark = null;
        for (int y = 8; y < page.getHeight(); y++) {
            for (int x = 0, run = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                run = Color.blue(c) - Color.red(c) > 40 ? run + 1 : 0;
                boolean letters = false;
                for (int i = 0; run > 1 && (mark == null || run > mark.width()) && i < run * 6; i++) {
                    int above = page.getPixel(x - i % run, y - 2 - i / run);
                    letters |= Color.red(above) + Color.green(above) + Color.blue(above) < 600 && Color.blue(above) - Color.red(above) < 20;
                }
                mark = letters ? new Rect(x - run + 1, y, x, y) : mark;
            }
        }
        return mark;
    }

    /** The words that the pane beside the page draws, in order, once the balloon menu shows the comments. */
    private static String commentWords(Writer writer) throws Exception {
        press(writer, R.id.writer_edittoolbar_balloonBtn);
        tap(writer.getString(R.string.writer_comment_show_comment_revise));
        return paneWords(writer);
    }

    /** The words that the pane beside the page draws, in order. */
    private static String paneWords(Writer writer) {
        View pane = writer.getBalloonView();
        StringBuilder words = new StringBuilder();
        pane.draw(new Canvas(Bitmap.createBitmap(pane.getWidth(), pane.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPosText(char[] text, int index, int count, float[] pos, Paint paint) {
                words.append(text, index, count);
                super.drawPosText(text, index, count, pos, paint);
            }
        });
        return words.toString();
    }

    @Test
    public void itemNumberNumbersTheParagraph() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_itemnumberBtn);
        tap(shown(R.id.writer_item_number_1));
        File saved = saveAs(writer, "numbered", "docx");
        String xml = part(saved, "word/document.xml");
        Matcher num = Pattern.compile("<w:numPr><w:ilvl w:val=\"0\"/><w:numId w:val=\"(\\d+)\"/></w:numPr>(?:(?!</w:p>).)*>Quarterly report<").matcher(xml);
        assertTrue(xml, num.find());
        String numbering = part(saved, "word/numbering.xml");
        assertTrue(numbering, Pattern.compile("<w:abstractNum w:abstractNumId=\"(\\d+)\">(?:(?!</w:abstractNum>).)*"
                + "<w:numFmt w:val=\"decimal\"/><w:lvlText w:val=\"%1.\"/>.*<w:num w:numId=\"" + num.group(1)
                + "\"><w:abstractNumId w:val=\"\\1\"/>").matcher(numbering).find());
    }

    @Test
    public void commentCommittedShowsTheBalloonsAndIsSaved() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_insertBtn);
        tap(writer.getString(R.string.writer_layout_comment_comment));
        nameAuthor(writer, "Ann");
        EditText content = (EditText) named(writer, "comment_content");
        content.onCreateInputConnection(new EditorInfo()).commitText("Check the figures", 1);
        settle();
        // the dialog's window drawn as the device shows it, its field's scroll bar too
        View window = content.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(named(writer, "comment_commmit_btn"));
        assertTrue(writer.getBalloonView().isShown());
        // the pane beside the page, drawn after the layout pass, shows the comment's text beside
        // the commented line (the page's first)
        int line = inked(ShadowShownSurfaceView.shown(writer.getTextEditor()), writer.getTextEditor());
        View pane = writer.getBalloonView();
        Bitmap drawn = Bitmap.createBitmap(pane.getWidth(), pane.getHeight(), Bitmap.Config.ARGB_8888);
        pane.draw(new Canvas(drawn));
        int text = inked(drawn, pane);
        assertTrue("comment text at " + text + ", line at " + line, text >= line && text < line + 40);
        String xml = part(saveAs(writer, "commented", "docx"), "word/comments.xml");
        assertTrue(xml, xml.contains("<w:comment w:id=\"1\" w:author=\"Ann\""));
        // the comment's text as another program reads it: its runs' text, in order
        assertTrue(xml, xml.replaceAll("<[^>]*>", "").endsWith("Check the figures"));
    }

    @Test
    public void handWrittenCommentIsInkInTheSavedFile() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_insertBtn);
        tap(writer.getString(R.string.writer_hand_write_comment));
        nameAuthor(writer, "Ann");
        View page = writer.findViewById(R.id.text_editor_holder);
        long down = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, 100, 0));
        for (int i = 1; i <= 10; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 60 + i * 10, 100 + i * 5, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, 160, 150, 0));
        // the ink is kept once the pen has rested a quarter of a second
        Thread.sleep(500);
        settle();
        tap(find(find(page, GestureView.class), ImageButton.class));
        String xml = part(saveAs(writer, "inked", "docx"), "word/document.xml");
        Matcher ink = Pattern.compile("<v:shape [^>]*path=\"m0,0(l\\d+,\\d+){10}e\"[^>]*alt=\"Ann&#xA;").matcher(xml);
        assertTrue(xml, ink.find());
    }

    @Test
    public void aTrackedInsertionIsDrawnWithItsMark() throws Exception {
        // python-docx's file: "Tracked: " and, inserted by Ann, "INSERTED TEXT HERE"
        Writer writer = open(input("tracked.docx"));
        settleUntil(() -> marked(writer) != null);
        Rect mark = marked(writer);
        assertTrue(String.valueOf(mark), mark != null && mark.width() > 40);
    }

    @Test
    public void typingInReviseModeIsSavedAsAnInsertion() throws Exception {
        Writer writer = open(input("letter.doc"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_balloonBtn);
        tap(writer.getString(R.string.writer_comment_enter_revise_mode));
        assertTrue(marked(writer) == null);
        type(writer, "New ");
        type(writer, "words ");
        assertTrue(text(writer), text(writer).contains("New words "));
        // the page shows the typed words with the insertion's mark, a line in the author's colour
        Rect mark = marked(writer);
        assertTrue(String.valueOf(mark), mark != null && mark.width() > 20);
        String xml = part(saveAs(writer, "revised", "docx"), "word/document.xml");
        assertTrue(xml, Pattern.compile("<w:ins [^>]*>(?:(?!</w:ins>).)*>New </w:t>.*<w:ins [^>]*>(?:(?!</w:ins>).)*>words </w:t>").matcher(xml).find());
    }

    @Test
    public void aWordDeletedInReviseModeIsShownAsDeletedInTheBalloonPane() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_balloonBtn);
        tap(writer.getString(R.string.writer_comment_enter_revise_mode));
        Rect line = firstLine(writer);
        doubleTap(writer.getTextEditor(), line.left + 4, line.centerY());
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        settle();
        // the words that the pane beside the page draws after the layout pass, in order
        assertEquals("Deleted: Quarterly", paneWords(writer));
    }

    /**
     * commented.doc: LibreOffice's .doc of a comment "Check the figures again" whose "the figures" is
     * a web link. The pane shows the comment's words, the link's too, and so does the file saved as
     * .docx, opened again.
     */
    @Test
    public void aDocsCommentWithALinkKeepsItsWordsSavedAsDocx() throws Exception {
        Writer writer = open(input("commented.doc"));
        assertEquals("Comment[1]:Checkthefiguresagain", commentWords(writer));
        Writer again = open(saveAs(writer, "fromdoc", "docx"));
        assertEquals("Comment[1]:Checkthefiguresagain", commentWords(again));
    }
}
