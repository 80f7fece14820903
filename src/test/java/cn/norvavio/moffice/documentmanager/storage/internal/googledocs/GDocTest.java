package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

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

/** Google Docs of the cloud tab (J9c) on the Google Docs stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GDocTest {

    @Test
    public void signsInListsAFolderAndOpensADownloadedFile() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "gdocs/anna/reports/q1.txt", "first quarter");
        put(folder, "gdocs/anna/reports/q2.txt", "second quarter");
        StandInServer server = StandInServer.start(0, folder);
        GDocsClient.server = server.url();
        try {
            String path = signInAndOpen(null, "Google Docs", null, "reports", "q1.txt");
            assertEquals("first quarter", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        } finally {
            server.stop();
        }
    }
}
