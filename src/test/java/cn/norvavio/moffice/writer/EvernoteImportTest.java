package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.pick;
import static cn.norvavio.moffice.StartProgram.popup;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.evernote.dex.impl.EvernoteCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.PathUtil;
import unnamed.ShadowShownSurfaceView;

/**
 * Evernote note import as the user runs it: a text file opened from the Folders tab, the
 * writer's Edit, Insert and "Insert an Evernote note", sign-in on the Evernote stand-in, a tap on a note:
 * the note's content (the note store's getNoteContent) goes in at the caret, block elements as
 * paragraphs, and an en-media image as the note's picture whose body hash it names. Sign-in and
 * log-out: a wrong password is refused with its message, and the note list's log-out brings
 * the sign-in back with the password emptied. The steps are shared with the export test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvernoteImportTest {

    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The Evernote stand-in over the folder, in which the account ann (password "secret") keeps its notes. */
    public static StandInServer account(File folder) throws Exception {
        put(folder, "evernote/ann/.password", "secret");
        StandInServer server = StandInServer.start(0, folder);
        EvernoteCore.serviceUrl = server.url();
        return server;
    }

    /** The writer on a text file opened from the Folders tab. */
    public static Writer writer(String text) throws Exception {
        File txt = put(new File(OfficeApp.getInstance().baseDir + "evernote-test"), "host.txt", text);
        Writer writer = (Writer) StartProgram.openFromFolders(txt);
        settleUntil(writer::isLoaded);
        return writer;
    }

    /** The view of this id in the windows that show, or null. */
    public static View shown(int id) {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Taps a toolbar group's button, then a button of that group. */
    public static void press(Writer writer, int group, int button) throws Exception {
        tap(writer.findViewById(group));
        settle();
        tap(writer.findViewById(button));
        settle();
    }

    /** Types the account's name and a password into the shown sign-in and taps its button. */
    public static void signIn(String name, String password) throws Exception {
        ((EditText) shown(R.id.login_emailAddressEdit)).setText(name);
        ((EditText) shown(R.id.login_PasswordEdit)).setText(password);
        tap(shown(R.id.login_buttonLogin));
        settle();
    }

    /** Taps the row of the panel's note list that shows this title, once the list shows it. */
    public static void tapNote(String title) throws Exception {
        settleUntil(() -> row(title) >= 0);
        ListView list = (ListView) shown(R.id.listview);
        int row = row(title);
        tap(list.getChildAt(row - list.getFirstVisiblePosition()));
        settle();
    }

    /** The position of the shown note list's row with this title, or -1. */
    private static int row(String title) {
        ListView list = (ListView) shown(R.id.listview);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            TextView shown = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title_text);
            if (shown != null && title.equals(shown.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The drawn row of the shown note list that holds this note: its title's dark pixels, and whether its
     * thumbnail shows red (the note's picture), beside the title.
     */
    private static boolean drawnWithRedThumbnail(String title) {
        ListView list = (ListView) shown(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            TextView shown = row.findViewById(R.id.title_text);
            if (shown != null && title.equals(shown.getText().toString())) {
                Bitmap drawn = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
                row.draw(new Canvas(drawn));
                Rect text = new Rect(0, 0, shown.getWidth(), shown.getHeight());
                Rect thumb = new Rect(0, 0, 1, 1);
                row.offsetDescendantRectToMyCoords(shown, text);
                row.offsetDescendantRectToMyCoords(row.findViewById(R.id.attachment_image), thumb);
                int ink = 0;
                for (int y = text.top; y < Math.min(text.bottom, row.getHeight()); y++) {
                    for (int x = text.left; x < text.right; x++) {
                        ink += Color.red(drawn.getPixel(x, y)) < 100 ? 1 : 0;
                    }
                }
                return ink > 20 && thumb.right <= text.left && thumb.bottom < row.getHeight()
                        && drawn.getPixel(thumb.left + 20, thumb.top + 20) == Color.RED;
            }
        }
        return false;
    }

    @Test
    public void aWrongPasswordIsRefusedAndLogOutAsksForTheSignInAgain() throws Exception {
        server = account(Files.createTempDirectory("standin").toFile());
        Writer writer = writer("end\n");
        press(writer, R.id.writer_maintoolbar_edit_group_btn, R.id.writer_edittoolbar_insertBtn);
        tap(writer.getString(R.string.writer_insert_evernote));
        signIn("ann", "wrong");
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(writer.getString(R.string.documentmanager_loginView_toastNamePasswordError),
                ShadowToast.getTextOfLatestToast());
        assertNull(shown(R.id.listview));

        signIn("ann", "secret");
        settleUntil(() -> shown(R.id.listview) != null);
        tap(shown(R.id.btn_logout));
        settle();
        assertNull(shown(R.id.listview));
        assertEquals("ann", ((TextView) shown(R.id.login_emailAddressEdit)).getText().toString());
        assertEquals("", ((TextView) shown(R.id.login_PasswordEdit)).getText().toString());
    }

    @Test
    public void aTextNoteAndANoteWithAPictureGoInAtTheCaret() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        server = account(folder);
        put(folder, "evernote/ann/Shopping/content.enml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">\n"
                + "<en-note>\n  <div>Shopping <b>list</b>:</div>\n"
                + "  <ul><li>milk&nbsp;and</li><li>bread<br/>rye</li></ul>\n"
                + "<table><tr><td>a</td><td>b</td></tr></table></en-note>");
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        put(folder, "evernote/ann/Photo/content.enml", "<en-note><div>Photo:<en-media type=\"image/png\" hash=\""
                + PathUtil.digestToName(MessageDigest.getInstance("MD5").digest(png.toByteArray())) + "\"/></div></en-note>");
        Files.write(new File(folder, "evernote/ann/Photo/red.png").toPath(), png.toByteArray());
        Writer writer = writer("end\n");

        press(writer, R.id.writer_maintoolbar_edit_group_btn, R.id.writer_edittoolbar_insertBtn);
        tap(writer.getString(R.string.writer_insert_evernote));
        signIn("ann", "secret");
        // the list's row of the note with a picture shows its title beside the picture's thumbnail
        settleUntil(() -> drawnWithRedThumbnail("Photo"));
        assertTrue(drawnWithRedThumbnail("Photo"));
        tapNote("Shopping");
        assertEquals("Shopping list:\rmilk and\rbread\u000brye\ra\rb\rend\r", WriterDocxTest.text(writer));

        press(writer, R.id.writer_maintoolbar_edit_group_btn, R.id.writer_edittoolbar_insertBtn);
        tap(writer.getString(R.string.writer_insert_evernote));
        tapNote("Photo");
        settleUntil(() -> WriterDocxTest.text(writer).startsWith("Photo:"));
        assertEquals("Photo:\u0001\rShopping list:\rmilk and\rbread\u000brye\ra\rb\rend\r", WriterDocxTest.text(writer));
        // the picture, as the document saved as .docx from the save-as panel holds it
        press(writer, R.id.writer_maintoolbar_common_group_btn, R.id.writer_edittoolbar_saveAsBtn);
        Dialog save = ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.save_new_name)).setText("with-note");
        tap(save.findViewById(R.id.format_choose_btn));
        pick((ListView) popup(), ".docx");
        tap(save.findViewById(R.id.btn_save));
        File docx = new File(OfficeApp.getInstance().baseDir + "evernote-test", "with-note.docx");
        settleUntil(() -> !save.isShowing() && docx.isFile());
        Bitmap saved = null;
        try (ZipFile zip = new ZipFile(docx)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                saved = entry.getName().startsWith("word/media/")
                        ? BitmapFactory.decodeStream(zip.getInputStream(entry)) : saved;
            }
        }
        assertNotNull(saved);
        assertEquals(60, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(30, 20));
    }
}
