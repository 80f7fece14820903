package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan;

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
 * LiveSpace of the cloud tab in the Chinese build, on the LiveSpace stand-in at the port that
 * the app's settings name: an account signs in, its folder (whose name holds an ampersand) lists
 * two files, a workbook (made by LibreOffice) opens in the spreadsheet, and the edit saved there
 * goes back up when the editor closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
public class KuaipanFileTreeTest {

    @Test
    public void signsInListsTwoFilesOpensOneAndUploadsItsSavedEdit() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "livespace/anna/.password", "secret");
        put(folder, "livespace/anna/Q&A/notes.txt", "to do");
        File budget = new File(folder, "livespace/anna/Q&A/budget.xls");
        try (InputStream in = KuaipanFileTreeTest.class.getResourceAsStream("/sheet/a.xls")) {
            Files.copy(in, budget.toPath());
        }
        StandInServer server = StandInServer.start(18080, folder);
        try {
            CustomFileListView list = signIn(null, "LiveSpace", null, true);
            click(list, "My documents");
            click(list, "Q&A");
            assertEquals(List.of("budget.xls", "notes.txt"), names(list));
            editGoesBackUp(list, "budget.xls", budget);
        } finally {
            server.stop();
        }
    }
}
