package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.click;
import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.names;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.swipe;
import static cn.norvavio.moffice.StartProgram.tab;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signOut;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.tapAccount;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.MyGallery;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.view.DropboxLogin;

import com.dropbox.client2.android.AuthActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dropbox of the cloud tab on the Dropbox client's folder on this machine: the recent tab's
 * Send, Cloud storage takes a document to the cloud tab, Dropbox signs in through its sign-in
 * activity, and the upload button in a folder sends the document there; the folder, shown again
 * from the cloud tab, lists it. After signing out, the account asks for the sign-in again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DropboxTest {

    @After
    public void dropFolder() {
        System.clearProperty("dropbox.folder");
    }

    /**
     * The sign-in that tapping the account started, as the device runs it: the app's sign-in
     * activity, Dropbox's own (which links at once and closes), then the app's again in front.
     */
    private static void signIn() throws Exception {
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DropboxLogin.class.getName(), login.getComponent().getClassName());
        ActivityController<DropboxLogin> app = Robolectric.buildActivity(DropboxLogin.class, login).setup();
        Robolectric.buildActivity(AuthActivity.class, shadowOf(app.get()).getNextStartedActivity()).setup();
        app.pause().resume();
        settle();
    }

    @Test
    public void sendsARecentDocumentIntoAFolderWhichThenListsIt() throws Exception {
        File folder = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.folder", folder.getPath());
        put(folder, "plans/june.txt", "plan for June");
        File offer = put(new File(OfficeApp.getInstance().baseDir + "dropbox-test"), "offer.txt", "our offer");
        OfficeApp.getInstance().addRecentFile(offer.getPath(), true);

        DocumentManager manager = launch();
        MyGallery gallery = find(manager.getWindow().getDecorView(), MyGallery.class);
        // past the help document that the first start adds
        swipe(gallery, 300, 200, gallery.getHeight() / 2f);
        tap(manager.findViewById(R.id.historyfiles_sendbtn));
        tap(manager.findViewById(R.id.documents_toolbar_btn_sendToCloudStorage));
        Storage storage = find(manager.getWindow().getDecorView(), Storage.class);
        tapAccount(storage, "Dropbox");
        signIn();
        CustomFileListView list = find(storage, CustomFileListView.class);
        click(list, "plans");
        // the upload button takes no tap while the folder still loads (FileListView): its files show first
        settleUntil(() -> names(list).contains("june.txt"));
        tap(list.getRootView().findViewById(R.id.upload_file_btn));
        Dialog send = ShadowDialog.getLatestDialog();
        tap(button(send.getWindow().getDecorView(), manager.getString(R.string.public_ok)));
        File sent = new File(folder, "plans/offer.txt");
        settleUntil(sent::isFile);
        assertEquals("our offer", new String(Files.readAllBytes(sent.toPath()), "UTF-8"));

        // the upload went back to the recent tab
        tab(manager, R.string.documentmanager_open_storage);
        tapAccount(storage, "Dropbox");
        CustomFileListView shown = find(storage, CustomFileListView.class);
        settleUntil(() -> names(shown).contains("offer.txt"));
        assertEquals(List.of("june.txt", "offer.txt"), names(shown));

        signOut(shown);
        tapAccount(storage, "Dropbox");
        signIn();
    }
}
