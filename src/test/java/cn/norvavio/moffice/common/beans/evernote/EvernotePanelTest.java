package cn.norvavio.moffice.common.beans.evernote;

import static cn.norvavio.moffice.StartProgram.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.evernote.dex.impl.EvernoteCore;
import cn.norvavio.moffice.common.beans.login.LoginDialogView;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The Evernote panel loads EvernoteCore through its class loader over the asset dex_evernote.jar,
 * logs in against the Evernote stand-in on 127.0.0.1, lists the account's two notes and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class EvernotePanelTest {

    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static void settleUntil(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 200 && view.getVisibility() != visibility; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void logsInThroughTheLoadedCoreListsTheNotesAndLogsOut() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "evernote/ann/.password", "secret");
        put(folder, "evernote/ann/Shopping/content.enml", "<en-note>milk</en-note>");
        put(folder, "evernote/ann/Trip/content.enml", "<en-note>train</en-note>");
        server = StandInServer.start(0, folder);
        EvernoteCore.serviceUrl = server.url();
        DocumentManager activity = Robolectric.buildActivity(DocumentManager.class).create().get();
        EvernotePanel panel = new EvernotePanel(activity);
        assertTrue(panel.getCore() instanceof EvernoteCore);

        panel.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoginDialogView form = (LoginDialogView) dialog.findViewById(R.id.login_dialog);
        // The panel's content: the note list, and the login panel over it.
        ViewGroup panels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View notes = panels.getChildAt(0);
        View login = panels.getChildAt(1);
        assertEquals(View.VISIBLE, login.getVisibility());
        form.setUserName("ann");
        form.setPassword("secret");
        dialog.findViewById(R.id.login_buttonLogin).performClick();
        settleUntil(notes, View.VISIBLE);
        assertTrue(panel.getCore().isLoggedIn());
        assertEquals(View.INVISIBLE, login.getVisibility());
        assertEquals(View.VISIBLE, notes.getVisibility());
        ListView list = (ListView) notes.findViewById(R.id.listview);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < 200 && titles.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            titles.clear();
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                View item = list.getAdapter().getView(row, null, list);
                TextView title = (TextView) item.findViewById(R.id.title_text);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
        }
        titles.sort(null);
        assertEquals(List.of("Shopping", "Trip"), titles);

        dialog.findViewById(R.id.btn_logout).performClick();
        assertFalse(panel.getCore().isLoggedIn());
        assertEquals(View.VISIBLE, login.getVisibility());
    }
}
