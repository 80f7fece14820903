package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.WriterDocxTest.ink;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static cn.norvavio.moffice.writer.WriterDocxTest.text;
import static cn.norvavio.moffice.writer.WriterDocxTest.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Md5Util;
import unnamed.ShadowShownSurfaceView;

/**
 * Opening, editing and saving plain text: a .txt handed in by another app opens in Writer with its lines as
 * paragraphs, shown on the first page. Typing marks the document changed: Save is enabled and
 * writes the typed text, the auto-save round writes a copy, Back offers to save; keys of a
 * hardware keyboard type too. Swipes reach the last page of a long text, whose pages are laid out
 * after it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterTxtTest {

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("\uFEFF", "");
    }

    /** A key of the device pressed and released. */
    private static void key(Writer writer, int code) throws Exception {
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle();
    }

    /** A finger drawn slowly up the page by this many pixels, through the window as the touch screen delivers it. */
    private static void swipeUp(View page, int by) throws Exception {
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + page.getWidth() / 2f;
        float y = at[1] + by + 20;
        long down = SystemClock.uptimeMillis();
        page.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE,
                    x, y - i * by / 20f, 0));
        }
        page.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 2100, MotionEvent.ACTION_UP, x, y - by, 0));
        settle();
    }

    @Test
    public void swipesReachTheLastPageOfALongText() throws Exception {
        File txt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "long.txt");
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= 300; i++) {
            lines.append("line ").append(i).append('\n');
        }
        Files.write(txt.toPath(), lines.toString().getBytes("UTF-8"));
        Writer writer = open(txt);
        for (int i = 0; i < 6; i++) {
            swipeUp(writer.getTextEditor(), 400);
        }
        tap(writer.getTextEditor(), 40, 40);
        type(writer, "seen ");
        assertTrue(text(writer), text(writer).indexOf("seen ") > text(writer).indexOf("line 250"));
    }

    @Test
    public void typedTextEnablesSaveAndIsSaved() throws Exception {
        File txt = input("notes.txt");
        Writer writer = open(txt);
        assertTrue(text(writer), text(writer).startsWith("first line of notes\rsecond line with apple\r"));
        assertTrue(ink(writer) > 20);
        View save = writer.findViewById(R.id.writer_edittoolbar_saveBtn);
        assertFalse("nothing to save yet", save.isEnabled());

        type(writer, "new ");
        assertTrue("typing enables Save", save.isEnabled());
        press(writer, R.id.writer_edittoolbar_saveBtn);
        assertTrue(read(txt), read(txt).contains("new ") && read(txt).contains("third line"));
        assertFalse("saved, nothing to save", save.isEnabled());
    }

    @Test
    public void typedTextIsAutoSavedAndBackOffersToSaveIt() throws Exception {
        File txt = input("notes.txt");
        Writer writer = open(txt);
        type(writer, "draft ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        settle();
        File copy = new File(OfficeApp.getInstance().autoSavePath + "." + Md5Util.md5Hex(txt.getPath()) + ".~tmp");
        assertTrue("the auto-save round wrote " + copy, copy.exists() && read(copy).contains("draft "));

        // the first Back closes the menu that the tap on the caret showed
        key(writer, KeyEvent.KEYCODE_BACK);
        key(writer, KeyEvent.KEYCODE_BACK);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("Back offers to save", ask != null && ask.isShowing());
        tap(button(ask.getWindow().getDecorView(), writer.getString(R.string.public_save)));
        settle();
        assertTrue(read(txt), read(txt).contains("draft "));
        assertTrue(writer.isFinishing());
    }

    @Test
    public void hardwareKeysType() throws Exception {
        File txt = input("notes.txt");
        Writer writer = open(txt);
        tap(writer.getTextEditor(), 40, 40);
        key(writer, KeyEvent.KEYCODE_O);
        key(writer, KeyEvent.KEYCODE_K);
        press(writer, R.id.writer_edittoolbar_saveBtn);
        assertTrue(read(txt), read(txt).contains("ok"));
    }

    /** Saved with the toolbar's Save, the file is left with Back: the writer closes. */
    @Test
    public void aSavedFileIsLeftWithBack() throws Exception {
        File txt = input("notes.txt");
        Writer writer = open(txt);
        type(writer, "kept ");
        press(writer, R.id.writer_edittoolbar_saveBtn);
        assertTrue(read(txt), read(txt).contains("kept "));

        // the first Back closes the menu that the tap on the caret showed
        key(writer, KeyEvent.KEYCODE_BACK);
        key(writer, KeyEvent.KEYCODE_BACK);
        settle();
        assertTrue("Back leaves the saved file", writer.isFinishing());
    }
}
