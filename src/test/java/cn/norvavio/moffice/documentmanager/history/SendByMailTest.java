package cn.norvavio.moffice.documentmanager.history;

import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.swipe;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * Send by mail and feedback: the recent tab's mail button hands the chosen document to the mail
 * app; More, Feedback writes to the team's address.
 */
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

        mailApp();
        DocumentManager manager = launch();
        MyGallery gallery = find(manager.getWindow().getDecorView(), MyGallery.class);
        // past the help document that the first start adds
        swipe(gallery, 300, 200, gallery.getHeight() / 2f);

        tap(manager.findViewById(R.id.historyfiles_sendbtn));
        tap(manager.findViewById(R.id.documents_toolbar_btn_sendEmail));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertNotNull("the mail app is started", mail);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("org.example.mail.Compose", mail.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A mail app on the device: it takes a message to send (ACTION_SEND) and a mailto: link (ACTION_SENDTO). */
    private static void mailApp() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.applicationInfo = new ApplicationInfo();
        mailApp.activityInfo.applicationInfo.packageName = "org.example.mail";
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);

        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName compose = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(compose);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(compose, mailto);
    }

    @Test
    public void feedbackWritesToTheTeam() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mailApp();
        DocumentManager manager = launch();
        tap(manager.findViewById(R.id.historyfiles_connectbtn));
        tap(manager.findViewById(R.id.fold_menu_imageview));
        tap(manager.findViewById(R.id.documents_toolbar_btn_feedback));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertNotNull("the mail app is started", mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + manager.getString(R.string.feedback_tomail_en)), mail.getData());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(manager.getString(R.string.feedback_subject_en)));
    }
}
