package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.part;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static cn.norvavio.moffice.writer.WriterDocxTest.saveAs;
import static cn.norvavio.moffice.writer.WriterDocxTest.text;
import static cn.norvavio.moffice.writer.WriterDocxTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ShadowDrawnText;
import unnamed.ShadowShownSurfaceView;

/**
 * Editing notes.txt handed in by another app: a tap in the page offers the context menu, whose
 * Select all selects the text; the toolbar's Copy and Paste double it, Undo and Redo take the
 * paste back and again, and the saved file holds it; the menu's Cut empties the page. A turn of the
 * device keeps what was typed; in landscape the font dialog's Bold and Apply make the selection bold, and its Subscript a
 * superscript word subscript. The caret blinks where the text is typed, also when the lines typed
 * reach below the window's bottom; on long.docx words and Enter typed through the keys past
 * the window's bottom are drawn and the caret stays in the window. On report.docx words typed at the start in one go are
 * spaced as in the file saved with them and opened again, and a double tap on a word typed there
 * highlights that word where it is drawn. Through the soft keyboard's connection, a word the keyboard
 * replaces after the caret goes whole, and the keyboard shifts at a sentence's start only. A tap in a
 * tab's gap just after a word puts the caret before the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterEditTest {

    private static final String NOTES = "first line of notes\rsecond line with apple\rthird line";

    /** Taps the page and picks Select all from the menu that the tap shows. */
    private static void selectAll(Writer writer) throws Exception {
        tap(writer.getTextEditor(), 40, 40);
        StartProgram.tap("Select all");
        assertTrue(writer.getTextEditor().getSelection().getText(),
                writer.getTextEditor().getSelection().getText().startsWith(NOTES));
    }

    /**
     * The caret: what changes on the editor's surface over two seconds of display frames, once only
     * the caret blinks there (the page laid out and scrolled), as a rectangle; at most some 30 s.
     */
    private static Rect caret(Writer writer) throws InterruptedException {
        Rect blink = null;
        for (int tries = 0; tries < 12; tries++) {
            blink = null;
            int[] last = null;
            for (int i = 0; i < 8; i++) {
                StartProgram.frames(250);
                Thread.sleep(50);
                Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
                int[] now = new int[page.getWidth() * page.getHeight()];
                page.getPixels(now, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
                for (int p = 0; last != null && p < now.length; p++) {
                    if (now[p] != last[p] && blink == null) {
                        blink = new Rect(p % page.getWidth(), p / page.getWidth(), p % page.getWidth(), p / page.getWidth());
                    } else if (now[p] != last[p]) {
                        blink.union(p % page.getWidth(), p / page.getWidth());
                    }
                }
                last = now;
            }
            if (blink != null && blink.width() < 4 && blink.height() < 30) {
                return blink;
            }
        }
        throw new AssertionError("the caret blinks alone: " + blink);
    }

    /** Dark pixels on the surface in the rows of the rectangle, from x to x + width. */
    private static int ink(Writer writer, Rect rows, int x, int width) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int ink = 0;
        for (int y = rows.top; y <= rows.bottom; y++) {
            for (int i = Math.max(0, x); i < Math.min(page.getWidth(), x + width); i++) {
                int c = page.getPixel(i, y);
                ink += Color.red(c) + Color.green(c) + Color.blue(c) < 600 ? 1 : 0;
            }
        }
        return ink;
    }

    @Test
    public void theCaretBlinksWhereTheTextIsTypedInsideTheWindow() throws Exception {
        Writer writer = open(input("notes.txt"));
        // after the load the caret stands before the text's first letter
        Rect start = caret(writer);
        assertTrue(start.toShortString(), ink(writer, start, start.right + 1, 12) > 0 && ink(writer, start, start.left - 12, 12) == 0);
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("word ".repeat(1000) + "end", 1);
        // the caret follows "end" on the page, and the page scrolls to keep it in the window
        Rect end = caret(writer);
        int shown = writer.findViewById(R.id.text_editor_holder).getHeight();
        assertTrue(end.toShortString() + " shown to " + shown, end.bottom < shown && ink(writer, end, end.left - 12, 12) > 0);
        assertTrue(text(writer), text(writer).startsWith("word ".repeat(1000) + "end" + NOTES));
    }

    /**
     * long.docx: after a tap on the last line in view, lines ("Probe1 some words", 17 characters
     * and more) and Enter typed key by key, as a user types, reach below the window's bottom; each
     * line is drawn and the page scrolls along, the caret blinking after the last line inside the
     * window.
     */
    @Test
    @Config(shadows = { ShadowShownSurfaceView.class, ShadowDrawnText.class })
    public void wordsTypedPastTheWindowsBottomAreDrawnAndThePageScrolls() throws Exception {
        Writer writer = open(input("long.docx"));
        int shown = writer.findViewById(R.id.text_editor_holder).getHeight();
        tap(writer.getTextEditor(), 350, shown - 20);
        int mark = ShadowDrawnText.mark();
        KeyCharacterMap keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (int i = 1; i <= 15; i++) {
            for (char c : ((i > 1 ? "\n" : "") + "Probe" + i + " some words").toCharArray()) {
                for (KeyEvent key : keys.getEvents(new char[] { c })) {
                    writer.dispatchKeyEvent(key);
                }
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        StartProgram.settleUntil(() -> ShadowDrawnText.since(mark).contains("Probe15somewords"));
        String drawn = ShadowDrawnText.since(mark);
        for (int i = 1; i <= 15; i++) {
            assertTrue(drawn.substring(Math.max(0, drawn.length() - 300)), drawn.contains("Probe" + i + "somewords"));
        }
        Rect end = caret(writer);
        shown = writer.findViewById(R.id.text_editor_holder).getHeight();
        assertTrue(end.toShortString() + " shown to " + shown, end.bottom < shown && ink(writer, end, end.left - 12, 12) > 0);
    }

    /** A finger's double tap at (x, y) of the view, as touch events. */
    static void doubleTap(View view, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        for (long at = now; at <= now + 100; at += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        StartProgram.settle();
    }

    /** The first line's rows and the columns its letters take on the editor's surface. */
    static Rect firstLine(Writer writer) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        Rect line = null;
        for (int y = 0; y < page.getHeight() && (line == null || line.bottom == y - 1); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 300 && line == null) {
                    line = new Rect(x, y, x, y);
                } else if (Color.red(c) + Color.green(c) + Color.blue(c) < 300) {
                    line.union(x, y);
                }
            }
        }
        return line;
    }

    /**
     * tabgap.docx (python-docx): "Apples and pears", a tab to a stop at 3.5 in, "X". A tap in the tab's gap just right of
     * "pears" puts the caret before the tab, so a letter typed then stands before it.
     */
    @Test
    public void aTapJustAfterAWordInATabsGapPutsTheCaretBeforeTheTab() throws Exception {
        Writer writer = open(input("tabgap.docx"));
        StartProgram.settleUntil(() -> textRows(writer) != null);
        Rect line = textRows(writer);
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        // the widest run of columns without ink between the line's letters: the tab's gap
        int gap = 0, gapLeft = 0, lastInked = -1;
        for (int x = line.left; x <= line.right; x++) {
            boolean inked = false;
            for (int y = line.top; y <= line.bottom && !inked; y++) {
                int c = page.getPixel(x, y);
                inked = Color.red(c) + Color.green(c) + Color.blue(c) < 600;
            }
            if (inked) {
                if (lastInked >= 0 && x - lastInked > gap) {
                    gap = x - lastInked;
                    gapLeft = lastInked;
                }
                lastInked = x;
            }
        }
        tap(writer.getTextEditor(), gapLeft + Math.max(2, gap / 8), line.centerY());
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("Z", 1);
        StartProgram.settle();
        assertTrue(text(writer), text(writer).startsWith("Apples and pearsZ\tX"));
    }

    /** The first band of rows on the editor's surface of which each has 6 or more dark pixels (a line of letters), across the page. */
    private static Rect textRows(Writer writer) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        Rect rows = null;
        for (int y = 0; page != null && y < page.getHeight() && (rows == null || rows.bottom == y - 1); y++) {
            int dark = 0;
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                dark += Color.red(c) + Color.green(c) + Color.blue(c) < 600 ? 1 : 0;
            }
            if (dark >= 6) {
                rows = rows == null ? new Rect(0, y, page.getWidth() - 1, y) : new Rect(0, rows.top, page.getWidth() - 1, y);
            }
        }
        return rows;
    }

    @Test
    public void wordsTypedInOneGoAreSpacedAsInTheFileOpenedWithThem() throws Exception {
        Writer writer = open(input("report.docx"));
        // up to 10 characters typed at once are laid out into the line they are typed in
        type(writer, "ill WOMBAT");
        Rect typed = firstLine(writer);
        Rect opened = firstLine(open(saveAs(writer, "typed", "docx")));
        assertTrue("typed " + typed.toShortString() + ", opened " + opened.toShortString(), Math.abs(typed.right - opened.right) <= 1);
    }

    @Test
    public void aDoubleTapAfterTypingHighlightsTheWordWhereItIsDrawn() throws Exception {
        Writer writer = open(input("report.docx"));
        type(writer, "ZEBRA QUOKKA ");
        Rect line = firstLine(writer);
        doubleTap(writer.getTextEditor(), line.left + 4, line.centerY());
        // the highlight: the columns tinted blue in those rows
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        Rect lit = null;
        for (int x = 0; x < page.getWidth(); x++) {
            int c = page.getPixel(x, line.centerY());
            if (Color.blue(c) - Color.red(c) > 30 && lit == null) {
                lit = new Rect(x, line.top, x, line.bottom);
            } else if (Color.blue(c) - Color.red(c) > 30) {
                lit.union(x, line.bottom);
            }
        }
        // "ZEBRA" opens the line: the highlight starts at its first letter and ends before "QUOKKA"
        String where = "line " + line.toShortString() + ", highlight " + (lit == null ? null : lit.toShortString());
        assertTrue(where, lit != null && Math.abs(lit.left - line.left) <= 2 && lit.right < line.left + line.width() / 4);
    }

    @Test
    public void copyPasteUndoRedoAndSave() throws Exception {
        File txt = input("notes.txt");
        Writer writer = open(txt);
        selectAll(writer);
        press(writer, R.id.writer_edittoolbar_copyBtn);
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_pasteBtn);
        assertTrue(text(writer), text(writer).startsWith(NOTES + NOTES));
        press(writer, R.id.writer_edittoolbar_undoBtn);
        assertTrue(text(writer), text(writer).startsWith(NOTES + "\r") && !text(writer).contains(NOTES + NOTES));
        press(writer, R.id.writer_edittoolbar_redoBtn);
        assertTrue(text(writer), text(writer).startsWith(NOTES + NOTES));

        press(writer, R.id.writer_edittoolbar_saveBtn);
        String saved = new String(Files.readAllBytes(txt.toPath()), "UTF-8");
        assertEquals(saved, 3, saved.split("second line with apple").length);
    }

    @Test
    public void cutFromTheMenuEmptiesThePage() throws Exception {
        Writer writer = open(input("notes.txt"));
        selectAll(writer);
        StartProgram.tap("Cut");
        assertTrue(text(writer), !text(writer).contains("apple"));
        press(writer, R.id.writer_edittoolbar_undoBtn);
        assertTrue(text(writer), text(writer).startsWith(NOTES));
    }

    @Test
    public void aTurnKeepsTheTypedText() throws Exception {
        Writer writer = open(input("notes.txt"));
        type(writer, "turned ");
        Writer turned = (Writer) StartProgram.turn(writer);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, turned.getResources().getConfiguration().orientation);
        assertTrue(text(turned), text(turned).contains("turned "));
    }

    @Test
    public void inLandscapeTheFontDialogMakesTheSelectionBold() throws Exception {
        Writer writer = (Writer) StartProgram.turn(open(input("notes.txt")));
        selectAll(writer);
        press(writer, R.id.writer_edittoolbar_textMoreBtn);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog.findViewById(R.id.writer_fontdialog_boldBtn));
        tap(dialog.findViewById(R.id.font_apply_btn));
        assertTrue(part(saveAs(writer, "bold", "docx"), "word/document.xml").contains("<w:b/>"));
    }

    /** The 36 pt superscript word of superscript.docx (python-docx), double tapped, turned subscript through the font dialog. */
    @Test
    public void theFontDialogTurnsASuperscriptWordSubscript() throws Exception {
        Writer writer = open(input("superscript.docx"));
        Rect line = firstLine(writer);
        doubleTap(writer.getTextEditor(), line.left + 4, line.centerY());
        press(writer, R.id.writer_edittoolbar_textMoreBtn);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog.findViewById(R.id.writer_fontdialog_downBtn));
        tap(dialog.findViewById(R.id.font_apply_btn));
        String saved = part(saveAs(writer, "sub", "docx"), "word/document.xml");
        assertEquals("subscript", saved.replaceAll("(?s).*<w:vertAlign w:val=\"(\\w+)\"/>.*", "$1"));
    }

    /** notes.txt: the keyboard deletes the word after the caret (at the start) and types another. */
    @Test
    public void aWordTheKeyboardReplacesAfterTheCaretGoesWhole() throws Exception {
        Writer writer = open(input("notes.txt"));
        InputConnection keyboard = writer.getTextEditor().onCreateInputConnection(new EditorInfo());
        keyboard.beginBatchEdit();
        keyboard.deleteSurroundingText(0, "first".length());
        keyboard.commitText("Final", 1);
        keyboard.endBatchEdit();
        StartProgram.settle();
        assertTrue(text(writer), text(writer).startsWith("Final line of notes\r"));
    }

    /** notes.txt: the keyboard asks the caps mode at the start, inside a word, and after a sentence's end. */
    @Test
    public void theKeyboardShiftsAtTheSentencesStartOnly() throws Exception {
        Writer writer = open(input("notes.txt"));
        InputConnection keyboard = writer.getTextEditor().onCreateInputConnection(new EditorInfo());
        int sentences = TextUtils.CAP_MODE_SENTENCES;
        assertNotEquals(0, keyboard.getCursorCapsMode(sentences));
        keyboard.commitText("Hello wor", 1);
        StartProgram.settle();
        assertEquals(0, keyboard.getCursorCapsMode(sentences));
        keyboard.commitText("ld. ", 1);
        StartProgram.settle();
        assertNotEquals(0, keyboard.getCursorCapsMode(sentences));
        assertTrue(text(writer), text(writer).startsWith("Hello world. first line of notes"));
    }
}
