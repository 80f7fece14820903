package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan;

import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signInAndOpen;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** LiveSpace of the cloud tab (J9e) in the Chinese build, on the LiveSpace stand-in at the settings' port. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-mdpi")
public class KuaipanFileTreeTest {

    @Test
    public void signsInListsAFolderAndOpensADownloadedFile() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "livespace/anna/.password", "secret");
        put(folder, "livespace/anna/reports/q1.txt", "first quarter");
        put(folder, "livespace/anna/reports/q2.txt", "second quarter");
        StandInServer server = StandInServer.start(18080, folder);
        try {
            String path = signInAndOpen(null, "LiveSpace", null, "My documents/reports", "q1.txt");
            assertEquals("first quarter", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        } finally {
            server.stop();
        }
    }
}
