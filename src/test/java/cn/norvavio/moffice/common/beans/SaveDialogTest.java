package cn.norvavio.moffice.common.beans;

import static cn.norvavio.moffice.StartProgram.click;
import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.follow;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.names;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tab;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice.JapanVariantApp;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;
import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The save-as panel as the writer shows it: a file opened from the Folders tab, its Save as
 * button; the local tab opens in the document's folder and suggests its name, the typed name with
 * the chosen format (the writer's first, .doc) is where the document goes, and an empty name is refused;
 * in the Chinese build its LiveSpace tab signs in and saves into the account's folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SaveDialogTest {

    /** The writer showing folder/report.txt, opened from the Folders tab, and its save-as panel. */
    static Dialog saveAs(File folder) throws Exception {
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, "report.txt"));
        out.write("minutes of the meeting".getBytes("UTF-8"));
        out.close();
        OfficeApp.getInstance().setSdcardLastPath(folder.getPath());
        DocumentManager manager = launch();
        tab(manager, R.string.documentmanager_open_folders);
        click(find(find(manager.getWindow().getDecorView(), SDCardFiles.class), CustomFileListView.class), "report.txt");
        final Writer writer = (Writer) follow(manager);
        settleUntil(() -> writer.isLoaded());
        tap(writer.findViewById(R.id.writer_edittoolbar_saveAsBtn));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void savesUnderTheTypedNameInTheDocumentsFolder() throws Exception {
        File folder = new File(OfficeApp.getInstance().baseDir + "save-test/");
        Dialog dialog = saveAs(folder);
        TextView name = (TextView) dialog.findViewById(R.id.save_new_name);
        assertEquals("the document's name, made unique in its folder", "report(1)", name.getText().toString());

        name.setText("minutes");
        tap(dialog.findViewById(R.id.btn_save));
        assertFalse(dialog.isShowing());
        // the writer's first format
        assertTrue(new File(folder, "minutes.doc").isFile());
    }

    @Test
    public void refusesAnEmptyName() throws Exception {
        File folder = new File(OfficeApp.getInstance().baseDir + "save-empty-test/");
        Dialog dialog = saveAs(folder);
        ((TextView) dialog.findViewById(R.id.save_new_name)).setText("");
        tap(dialog.findViewById(R.id.btn_save));
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.public_invalidFileNameTips), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, ".doc").exists());
    }

    @Test
    @Config(application = JapanVariantApp.SmartBizOnly.class)
    public void smartBizOnlyBuildOffersItsStorageBeforeSignIn() throws Exception {
        Dialog dialog = saveAs(new File(OfficeApp.getInstance().baseDir + "save-smartbiz-test/"));
        assertTrue(dialog.isShowing());
        assertFalse(dialog.findViewById(R.id.btn_save).isEnabled());
    }

    private static boolean isOle(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[4];
            return in.read(head) == 4 && Arrays.equals(head, new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0});
        } catch (IOException e) {
            return false;
        }
    }

    /** The shown views below this one that have this id. */
    private static int shown(View view, int id) {
        int n = view.isShown() && view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += shown(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-mdpi")
    public void liveSpaceTabSignsInAndSavesIntoTheAccountsFolder() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "livespace/anna/.password", "secret");
        put(folder, "livespace/anna/Q&A/old.doc", "an older report");
        StandInServer server = StandInServer.start(18080, folder);
        try {
            Dialog dialog = saveAs(new File(OfficeApp.getInstance().baseDir + "save-livespace-test/"));
            tap("LiveSpace");
            // one sign-in form: a name and a password, no server or port field
            View form = dialog.findViewById(R.id.save_login_group);
            for (int id : new int[] {R.id.login_emailAddressEdit, R.id.login_PasswordEdit, R.id.login_buttonLogin})
                assertEquals(1, shown(form, id));
            assertEquals(0, shown(form, R.id.login_domainAddressEdit) + shown(form, R.id.login_PortEdit));
            ((TextView) dialog.findViewById(R.id.login_emailAddressEdit)).setText("anna");
            ((TextView) dialog.findViewById(R.id.login_PasswordEdit)).setText("secret");
            tap(dialog.findViewById(R.id.login_buttonLogin));
            CustomFileListView list = (CustomFileListView) dialog.findViewById(R.id.filelist_view);
            settleUntil(() -> list.isShown() && names(list).contains("Q&A"));
            click(list, "Q&A");
            settleUntil(() -> names(list).contains("old.doc"));

            ((TextView) dialog.findViewById(R.id.save_new_name)).setText("minutes");
            tap(dialog.findViewById(R.id.btn_save));
            File saved = new File(folder, "livespace/anna/Q&A/minutes.doc");
            // the writer's .doc, an OLE compound file, once the upload has written its header
            settleUntil(() -> isOle(saved));
            assertTrue(isOle(saved));
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
        }
    }
}
