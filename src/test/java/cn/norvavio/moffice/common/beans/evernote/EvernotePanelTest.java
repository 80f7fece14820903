package cn.norvavio.moffice.common.beans.evernote;

import static cn.norvavio.moffice.StartProgram.click;
import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.follow;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.evernote.dex.impl.EvernoteCore;
import cn.norvavio.moffice.common.beans.login.LoginDialogView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;
import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The writer's Evernote panel (E1): Insert, Insert Evernote; the panel loads EvernoteCore through
 * its class loader over the asset dex_evernote.jar, signs in on the Evernote stand-in on 127.0.0.1,
 * lists the account's two notes, and signs out again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class EvernotePanelTest {

    /** The titles that the note list shows. */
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

    @Test
    public void signsInFromTheWritersPanelListsTheNotesAndSignsOut() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "evernote/ann/.password", "secret");
        put(folder, "evernote/ann/Shopping/content.enml", "<en-note>milk</en-note>");
        put(folder, "evernote/ann/Trip/content.enml", "<en-note>train</en-note>");
        StandInServer server = StandInServer.start(0, folder);
        EvernoteCore.serviceUrl = server.url();
        try {
            File documents = new File(OfficeApp.getInstance().baseDir + "evernote-test/");
            put(documents, "notes.txt", "to do");
            OfficeApp.getInstance().setSdcardLastPath(documents.getPath());
            DocumentManager manager = launch();
            find(manager.getWindow().getDecorView(), TabHost.class).setCurrentTabByTag(".browsefolders");
            settle();
            click(find(find(manager.getWindow().getDecorView(), SDCardFiles.class), CustomFileListView.class), "notes.txt");
            Writer writer = (Writer) follow(manager);
            settleUntil(() -> writer.isLoaded());

            writer.findViewById(R.id.writer_edittoolbar_insertBtn).performClick();
            settle();
            PopupWindow menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow();
            ViewGroup items = (ViewGroup) menu.getContentView().findViewById(R.id.writer_list);
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView text = (TextView) items.getChildAt(i).findViewById(R.id.writer_item_text);
                if (text != null && writer.getString(R.string.writer_insert_evernote).equals(text.getText().toString())) {
                    items.getChildAt(i).findViewById(R.id.writer_item_layout).performClick();
                }
            }
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            LoginDialogView form = (LoginDialogView) dialog.findViewById(R.id.login_dialog);
            form.setUserName("ann");
            form.setPassword("secret");
            dialog.findViewById(R.id.login_buttonLogin).performClick();
            ListView list = (ListView) dialog.findViewById(R.id.listview);
            settleUntil(() -> list.isShown() && titles(list).size() == 2);
            assertEquals(List.of("Shopping", "Trip"), titles(list));

            dialog.findViewById(R.id.btn_logout).performClick();
            assertTrue(form.isShown());
            assertFalse(list.isShown());
        } finally {
            server.stop();
        }
    }
}
