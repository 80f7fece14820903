package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.backToManager;
import static cn.norvavio.moffice.StartProgram.follow;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static cn.norvavio.moffice.writer.WriterDocxTest.type;
import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.storage.StorageFtpTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ShadowShownSurfaceView;

/**
 * J9 with the writer: a file of an FTP account, opened from the cloud tab, edited and saved in the
 * writer, goes back to the account when the writer is left.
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
            Writer writer = (Writer) follow(StorageFtpTest.open(StorageFtpTest.signIn("ftp://127.0.0.1", "Team FTP",
                    String.valueOf(port), true), "reports", "q1.txt"));
            settleUntil(writer::isLoaded);
            type(writer, "revised ");
            press(writer, R.id.writer_edittoolbar_saveBtn);
            writer.findViewById(R.id.writer_maintoolbar_backBtn).performClick();
            settle();
            assertTrue(writer.isFinishing());

            backToManager();
            settleUntil(() -> read(remote).contains("revised "));
            assertTrue(read(remote), read(remote).contains("revised "));
        } finally {
            server.stop();
        }
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
