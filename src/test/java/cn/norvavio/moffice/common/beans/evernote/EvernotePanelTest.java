package cn.norvavio.moffice.common.beans.evernote;

import static cn.norvavio.moffice.StartProgram.lettered;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.EvernoteImportTest.press;
import static cn.norvavio.moffice.writer.EvernoteImportTest.shown;
import static cn.norvavio.moffice.writer.EvernoteImportTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.EvernoteImportTest;
import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Evernote sign-in from the writer's panel (Edit, Insert, "Insert an Evernote note"), which loads
 * EvernoteCore through its class loader over the asset dex_evernote.jar: an empty and a wrong
 * password each get their message, the right one lists the account's two notes on the Evernote
 * stand-in, and the panel's sign-out brings the sign-in back; sign-in and list hide the document
 * under the panel. Its search lists the notes that hold a word, or says that none does; an account
 * without notes gets its empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvernotePanelTest {

    private StandInServer server;

    /** The titles that the note list shows, in order. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            TextView title = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title_text);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        titles.sort(null);
        return titles;
    }

    /** Types the words into the shown search field and presses the keyboard's Enter. */
    private static void search(String words) throws Exception {
        EditText field = (EditText) shown(R.id.search_input);
        field.setText(words);
        field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /** Whether the panel's window, drawn, covers the document under it near the bottom of this view (nothing shows through). */
    private static boolean covers(View view) {
        View window = view.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return Color.alpha(drawn.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() - 10)) == 255;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signsInAndOutFromTheWritersPanel() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        server = EvernoteImportTest.account(folder);
        put(folder, "evernote/ann/Shopping/content.enml", "<en-note>milk</en-note>");
        put(folder, "evernote/ann/Trip/content.enml", "<en-note>train</en-note>");
        Writer writer = EvernoteImportTest.writer("end\n");
        press(writer, R.id.writer_maintoolbar_edit_group_btn, R.id.writer_edittoolbar_insertBtn);
        tap(writer.getString(R.string.writer_insert_evernote));

        // the sign-in and, once signed in, the note list hide the document that the panel opens over
        assertTrue(covers(shown(R.id.login_desktop)));
        signIn("ann", "");
        assertEquals(writer.getString(R.string.documentmanager_loginView_toastpassword),
                ShadowToast.getTextOfLatestToast());
        signIn("ann", "wrong");
        settleUntil(() -> ShadowToast.getLatestToast() != null && writer.getString(
                R.string.documentmanager_loginView_toastNamePasswordError).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(writer.getString(R.string.documentmanager_loginView_toastNamePasswordError),
                ShadowToast.getTextOfLatestToast());
        assertNull(shown(R.id.listview));

        signIn("ann", "secret");
        settleUntil(() -> shown(R.id.listview) != null && titles((ListView) shown(R.id.listview)).size() == 2);
        assertEquals(List.of("Shopping", "Trip"), titles((ListView) shown(R.id.listview)));
        assertTrue(covers(shown(R.id.listview)));
        // the list's log-out button shows its word, and a tap on it signs out
        assertTrue(lettered(shown(R.id.btn_logout)));
        tap(shown(R.id.btn_logout));
        assertNull(shown(R.id.listview));
        assertNotNull(shown(R.id.login_buttonLogin));
    }

    @Test
    public void searchListsTheNotesWithTheWordOrSaysThatNoneHasIt() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        server = EvernoteImportTest.account(folder);
        put(folder, "evernote/ann/Shopping/content.enml", "<en-note>milk</en-note>");
        put(folder, "evernote/ann/Trip/content.enml", "<en-note>train</en-note>");
        Writer writer = EvernoteImportTest.writer("end\n");
        press(writer, R.id.writer_maintoolbar_edit_group_btn, R.id.writer_edittoolbar_insertBtn);
        tap(writer.getString(R.string.writer_insert_evernote));
        signIn("ann", "secret");
        settleUntil(() -> shown(R.id.listview) != null && titles((ListView) shown(R.id.listview)).size() == 2);
        tap(shown(R.id.btn_search));
        search("milk");
        settleUntil(() -> titles((ListView) shown(R.id.listview)).equals(List.of("Shopping")));
        assertEquals(List.of("Shopping"), titles((ListView) shown(R.id.listview)));
        // a word that no note holds: the list says so, and searches no longer
        search("cheese");
        settleUntil(() -> shown(R.id.no_search_result_text) != null);
        assertNotNull(shown(R.id.no_search_result_text));
        assertNull(shown(R.id.loading_layout));
        assertEquals(List.of(), titles((ListView) shown(R.id.listview)));
    }

    @Test
    public void anAccountWithoutNotesGetsItsEmptyListAndSearches() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        server = EvernoteImportTest.account(folder);
        Writer writer = EvernoteImportTest.writer("end\n");
        press(writer, R.id.writer_maintoolbar_edit_group_btn, R.id.writer_edittoolbar_insertBtn);
        tap(writer.getString(R.string.writer_insert_evernote));
        signIn("ann", "secret");
        settleUntil(() -> shown(R.id.listview) != null);
        assertNull(shown(R.id.progress));
        // a note made meanwhile elsewhere is found
        put(folder, "evernote/ann/Shopping/content.enml", "<en-note>milk</en-note>");
        tap(shown(R.id.btn_search));
        search("milk");
        settleUntil(() -> titles((ListView) shown(R.id.listview)).equals(List.of("Shopping")));
        assertEquals(List.of("Shopping"), titles((ListView) shown(R.id.listview)));
    }
}
