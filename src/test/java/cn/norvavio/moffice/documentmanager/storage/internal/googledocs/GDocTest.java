package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.click;
import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.names;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.swipe;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.editGoesBackUp;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.form;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signIn;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signOut;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.tapAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.login.LoginDialogView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.MyGallery;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.ShadowShownSurfaceView;

/**
 * Google Docs of the cloud tab on the Google Docs stand-in: an account signs in, a folder
 * lists its two files, a workbook (made by LibreOffice) opens in the spreadsheet, and the edit saved
 * there goes back up when the editor closes. A wrong password is refused with its message, and the
 * right one then signs in. A recent document sent to a folder with "Keep the original" unchecked
 * leaves its own folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
public class GDocTest {

    @Test
    public void signsInListsTwoFilesOpensOneAndUploadsItsSavedEdit() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "gdocs/anna/.password", "secret");
        put(folder, "gdocs/anna/reports/notes.txt", "to do");
        File budget = new File(folder, "gdocs/anna/reports/budget.xls");
        try (InputStream in = GDocTest.class.getResourceAsStream("/sheet/a.xls")) {
            Files.copy(in, budget.toPath());
        }
        StandInServer server = StandInServer.start(0, folder);
        GDocsClient.server = server.url();
        try {
            CustomFileListView list = signIn(null, "Google Docs", null, true);
            click(list, "reports");
            assertEquals(List.of("budget.xls", "notes.txt"), names(list));
            editGoesBackUp(list, "budget.xls", budget);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aWrongPasswordIsRefusedThenTheRightOneSignsIn() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "gdocs/anna/.password", "secret");
        put(folder, "gdocs/anna/notes.txt", "to do");
        StandInServer server = StandInServer.start(0, folder);
        GDocsClient.server = server.url();
        try {
            View login = form(null, "Google Docs");
            ((TextView) login.findViewById(R.id.login_emailAddressEdit)).setText("anna");
            ((TextView) login.findViewById(R.id.login_PasswordEdit)).setText("wrong");
            tap(login.findViewById(R.id.login_buttonLogin));
            settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(login.getContext().getString(R.string.documentmanager_loginView_toastNamePasswordError),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(login.isShown());

            Storage storage = find(login.getRootView(), Storage.class);
            ((TextView) login.findViewById(R.id.login_PasswordEdit)).setText("secret");
            tap(login.findViewById(R.id.login_buttonLogin));
            settleUntil(() -> find(storage, CustomFileListView.class) != null);
            assertEquals(List.of("notes.txt"), names(find(storage, CustomFileListView.class)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDocumentSentWithoutKeepingTheOriginalLeavesItsFolder() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "gdocs/anna/.password", "secret");
        put(folder, "gdocs/anna/reports/notes.txt", "to do");
        File offer = put(new File(OfficeApp.getInstance().baseDir + "gdocs-test"), "offer.txt", "our offer");
        OfficeApp.getInstance().addRecentFile(offer.getPath(), true);
        StandInServer server = StandInServer.start(0, folder);
        GDocsClient.server = server.url();
        try {
            DocumentManager manager = launch();
            MyGallery gallery = find(manager.getWindow().getDecorView(), MyGallery.class);
            // past the help document that the first start adds
            swipe(gallery, 300, 200, gallery.getHeight() / 2f);
            tap(manager.findViewById(R.id.historyfiles_sendbtn));
            tap(manager.findViewById(R.id.documents_toolbar_btn_sendToCloudStorage));
            Storage storage = find(manager.getWindow().getDecorView(), Storage.class);
            tapAccount(storage, "Google Docs");
            View login = find(storage, LoginDialogView.class);
            ((TextView) login.findViewById(R.id.login_emailAddressEdit)).setText("anna");
            ((TextView) login.findViewById(R.id.login_PasswordEdit)).setText("secret");
            // remembered, so that the upload queue sends it
            tap(login.findViewById(R.id.login_rememberMe));
            tap(login.findViewById(R.id.login_buttonLogin));
            settleUntil(() -> find(storage, CustomFileListView.class) != null);
            CustomFileListView list = find(storage, CustomFileListView.class);
            click(list, "reports");
            settleUntil(() -> names(list).contains("notes.txt"));
            tap(list.getRootView().findViewById(R.id.upload_file_btn));

            View send = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            CheckBox keep = find(send, CheckBox.class);
            assertEquals("Keep the original", keep.getText().toString());
            assertFalse(keep.isChecked());
            tap(button(send, manager.getString(R.string.public_ok)));
            File sent = new File(folder, "gdocs/anna/reports/offer.txt");
            settleUntil(sent::isFile);
            assertEquals("our offer", new String(Files.readAllBytes(sent.toPath()), "UTF-8"));
            assertFalse("the document left its folder", offer.exists());
            signOut(list);
        } finally {
            server.stop();
        }
    }
}
