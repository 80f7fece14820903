package cn.norvavio.moffice.documentmanager.history;

import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Send by mail (O1): the recent tab's mail button hands the chosen document to the mail app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SendByMailTest {

    @Test
    public void mailButtonAttachesTheSelectedDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(OfficeApp.getInstance().baseDir + "mail-test/offer.txt");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("our offer".getBytes("UTF-8"));
        out.close();
        OfficeApp.getInstance().addRecentFile(file.getPath(), true);

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.applicationInfo = new ApplicationInfo();
        mailApp.activityInfo.applicationInfo.packageName = "org.example.mail";
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);

        DocumentManager manager = launch();
        MyGallery gallery = find(manager.getWindow().getDecorView(), MyGallery.class);
        // past the help document that the first start adds
        swipe(gallery, 300, 200, gallery.getHeight() / 2f);

        manager.findViewById(R.id.historyfiles_sendbtn).performClick();
        settle();
        manager.findViewById(R.id.documents_toolbar_btn_sendEmail).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertNotNull("the mail app is started", mail);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("org.example.mail.Compose", mail.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
