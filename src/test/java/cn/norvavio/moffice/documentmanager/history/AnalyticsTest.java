package cn.norvavio.moffice.documentmanager.history;

import static cn.norvavio.moffice.StartProgram.launchAsking;
import static cn.norvavio.moffice.StartProgram.openFromFolders;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Usage statistics: the first start asks whether they may be collected; once the user allows
 * it, opening a document tells the analytics receiver (the app's broadcast of tracked events)
 * which kind of document was opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AnalyticsTest {

    @Test
    public void allowedStatisticsTellWhichDocumentKindIsOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<String>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("componentname") + ":" + intent.getStringExtra("eventid"));
            }
        }, new IntentFilter("cn.norvavio.moffice.trackevent"));
        File notes = new File(OfficeApp.getInstance().baseDir + "stats/notes.txt");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "a note".getBytes("UTF-8"));

        launchAsking();
        tap(app.getString(R.string.documentmanager_collection_agree));
        assertTrue("nothing is sent before", events.isEmpty());
        openFromFolders(notes);
        assertTrue(events.toString(), events.contains("public:app_open_txt"));
    }
}
