package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.norvavio.moffice.documentmanager.storage.StorageFtpTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The FTP file source that re-uploads edited documents (the cloud upload queue): it sends a temporary copy
 * and renames it on the server, fetches files back, reports unknown files and refused logins, and
 * reaches a host given with or without the ftp scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class FtpFileStorageTest {

    @Test
    public void uploadsUnderTheFileNameAndReadsItBack() throws Exception {
        File home = Files.createTempDirectory("ftphome").toFile();
        new File(home, "docs").mkdirs();
        FtpServer server = StorageFtpTest.startServer(home);
        int port = ((DefaultFtpServer) server).getListener("default").getPort();
        try {
            assertFalse(new FtpFileStorage().connect("ftp://127.0.0.1", port, "anna", "wrong"));
            FtpFileStorage storage = new FtpFileStorage();
            assertTrue(storage.connect("ftp://127.0.0.1", port, "anna", "secret"));

            File local = new File(Files.createTempDirectory("local").toFile(), "plan.doc");
            FileOutputStream out = new FileOutputStream(local);
            out.write("plan v2".getBytes("UTF-8"));
            out.close();
            SyncRecord record = storage.encryptFile(local, "/docs/plan.doc", null);
            assertEquals("/docs/plan.doc", record.netFile);
            assertArrayEquals(new String[] {"plan.doc"}, new File(home, "docs").list());
            assertFalse("no copy is left beside the file", new File(local.getPath() + ".tmp").exists());

            File back = new File(Files.createTempDirectory("back").toFile(), "plan.doc");
            assertEquals(back.getPath(), storage.decryptText("/docs/plan.doc", back.getPath(), null));
            assertEquals("plan v2", new String(Files.readAllBytes(back.toPath()), "UTF-8"));

            try {
                storage.getFileByName("/docs/none.doc");
                fail("an unknown file is reported");
            } catch (ClientException e) {
                assertEquals(ErrorCode.FSE_FILENOTFOUND, e.getErrorCode());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void connectsToAHostGivenWithoutTheScheme() throws Exception {
        FtpServer server = StorageFtpTest.startServer(Files.createTempDirectory("ftphome").toFile());
        int port = ((DefaultFtpServer) server).getListener("default").getPort();
        try {
            assertTrue(new FtpFileStorage().connect("127.0.0.1", port, "anna", "secret"));
        } finally {
            server.stop();
        }
    }
}
