package cn.norvavio.moffice.documentmanager.history;

import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The info feed: at the start the recent tab fetches the day's messages from the info
 * stand-in on the port that the app's settings name, counts the unread ones and shows the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class InfoFeedTest {

    @Test
    public void theRecentTabShowsTheServersMessage() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "info/1033/welcome.properties", "title=Version 5 is out\nurl=http://127.0.0.1:18080/news\n");
        StandInServer server = StandInServer.start(18080, folder);
        try {
            DocumentManager manager = launch();
            TextView count = (TextView) manager.findViewById(R.id.infofetch_count_text);
            settleUntil(() -> count.isShown());
            assertEquals("1", count.getText().toString());
            assertEquals("Version 5 is out", ((TextView) manager.findViewById(R.id.infofetch_text)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
