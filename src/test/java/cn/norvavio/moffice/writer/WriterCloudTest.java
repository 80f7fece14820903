package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.backToManager;
import static cn.norvavio.moffice.StartProgram.follow;
import static cn.norvavio.moffice.StartProgram.names;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static cn.norvavio.moffice.writer.WriterDocxTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.StorageFtpTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.ShadowShownSurfaceView;
import unnamed.WebDavClients;

/**
 * Cloud storage with the writer: a file of an FTP account, opened from the cloud tab, edited and saved in the
 * writer, goes back to the account when the writer is left; when the server's copy changed
 * meanwhile, that copy moves aside under a conflict name and the edit takes the file's place; on
 * the Box.net stand-in the edit replaces the file, which the account then lists once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterCloudTest {

    @Test
    public void savedCloudFileIsUploadedBack() throws Exception {
        File home = Files.createTempDirectory("ftphome").toFile();
        new File(home, "reports").mkdirs();
        File remote = new File(home, "reports/q1.txt");
        Files.write(remote.toPath(), "first quarter".getBytes("UTF-8"));
        FtpServer server = StorageFtpTest.startServer(home);
        int port = ((DefaultFtpServer) server).getListener("default").getPort();
        try {
            reviseAndLeave(StorageFtpTest.signIn("ftp://127.0.0.1", "Team FTP", String.valueOf(port), true),
                    "reports", "q1.txt", remote, null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEditOfAFileChangedMeanwhileTakesItsPlaceBesideTheChangedCopy() throws Exception {
        File home = Files.createTempDirectory("ftphome").toFile();
        File reports = new File(home, "reports");
        reports.mkdirs();
        File remote = new File(reports, "q1.txt");
        Files.write(remote.toPath(), "first quarter".getBytes("UTF-8"));
        FtpServer server = StorageFtpTest.startServer(home);
        int port = ((DefaultFtpServer) server).getListener("default").getPort();
        try {
            reviseAndLeave(StorageFtpTest.signIn("ftp://127.0.0.1", "Home FTP", String.valueOf(port), true),
                    "reports", "q1.txt", remote, "second quarter");
            String[] aside = reports.list((folder, name) -> !name.equals("q1.txt"));
            assertEquals(1, aside.length);
            // the name, the conflict text and its time in one pair of brackets
            assertTrue(aside[0], aside[0].matches("q1\\([^()]+\\)\\.txt"));
            assertEquals("second quarter", read(new File(reports, aside[0])));
        } finally {
            server.stop();
        }
    }

    @Test
    public void editedBoxNetFileReplacesIt() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "box/anna/.password", "secret");
        File remote = put(folder, "box/anna/minutes/may.txt", "met in May");
        StandInServer server = StandInServer.start(0, folder);
        WebDavClients.boxServer = server.url();
        try {
            CustomFileListView list = StorageFtpTest.signIn(null, "Box.net", null, true);
            reviseAndLeave(list, "minutes", "may.txt", remote, null);
            settle();
            assertEquals(List.of("may.txt"), names(list));
            StorageFtpTest.signOut(list);
        } finally {
            server.stop();
        }
    }

    /**
     * Opens the file of the account's folder in the writer, types at its start, saves and leaves
     * the writer; the edit goes back to the remote file once the document manager is in front.
     * With a text for meanwhile, another user writes it to the remote file (two minutes newer)
     * while the writer shows it.
     */
    private static void reviseAndLeave(CustomFileListView list, String folder, String name, File remote,
            String meanwhile) throws Exception {
        Writer writer = (Writer) follow(StorageFtpTest.open(list, folder, name));
        settleUntil(writer::isLoaded);
        if (meanwhile != null) {
            Files.write(remote.toPath(), meanwhile.getBytes("UTF-8"));
            remote.setLastModified(System.currentTimeMillis() + 120000);
        }
        type(writer, "revised ");
        press(writer, R.id.writer_edittoolbar_saveBtn);
        tap(writer.findViewById(R.id.writer_maintoolbar_backBtn));
        settle();
        assertTrue(writer.isFinishing());

        backToManager();
        settleUntil(() -> read(remote).contains("revised "));
        assertTrue(read(remote), read(remote).contains("revised "));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
