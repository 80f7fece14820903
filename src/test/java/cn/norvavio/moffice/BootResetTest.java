package cn.norvavio.moffice;

import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.names;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.history.star.StarRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The build for rented devices (c2.13t) forgets at each boot: once the device has booted and
 * the media scanner has gone through its storage, the documents in the app's folder are gone and
 * the next start lists no document that was opened before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", application = JapanVariantApp.Rental.class)
public class BootResetTest {

    /**
     * The system's broadcast, to each receiver that the manifest's filters give it (Robolectric's
     * own registration of manifest receivers leaves out their data schemes).
     */
    private static void broadcast(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootForgetsTheDocumentsAndTheRecentList() throws Exception {
        File notes = new File(OfficeApp.getInstance().baseDir + "rented/notes.txt");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "the last tenant's notes".getBytes("UTF-8"));
        OfficeApp.getInstance().addRecentFile(notes.getPath(), true);

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        broadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        assertFalse(notes.exists());
        StarRecord records = find(launch().getWindow().getDecorView(), StarRecord.class);
        List<String> opened = names(find(records, CustomFileListView.class));
        assertFalse(opened.toString(), opened.contains("notes.txt"));
    }
}
