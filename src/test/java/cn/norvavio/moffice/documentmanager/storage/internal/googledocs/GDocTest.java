package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import static cn.norvavio.moffice.StartProgram.click;
import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.names;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.editGoesBackUp;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.form;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.ShadowShownSurfaceView;

/**
 * Google Docs of the cloud tab (J9c) on the Google Docs stand-in: an account signs in, a folder
 * lists its two files, a workbook (made by LibreOffice) opens in the spreadsheet, and the edit saved
 * there goes back up when the editor closes. A wrong password is refused with its message, and the
 * right one then signs in.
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
}
