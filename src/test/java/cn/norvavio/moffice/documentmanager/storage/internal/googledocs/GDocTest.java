package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import static cn.norvavio.moffice.StartProgram.click;
import static cn.norvavio.moffice.StartProgram.names;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.editGoesBackUp;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signIn;
import static org.junit.Assert.assertEquals;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import unnamed.ShadowShownSurfaceView;

/**
 * Google Docs of the cloud tab (J9c) on the Google Docs stand-in: an account signs in, a folder
 * lists its two files, a workbook (made by LibreOffice) opens in the spreadsheet, and the edit saved
 * there goes back up when the editor closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
public class GDocTest {

    @Test
    public void signsInListsTwoFilesOpensOneAndUploadsItsSavedEdit() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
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
}
