package cn.norvavio.moffice;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import unnamed.AppConfig;

/**
 * Self-update on demand from the update stand-in on this machine: the toolbar's update button
 * finds the newer version placed in its folder, "update" downloads its package, and the package
 * goes to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AutoUpdaterTest {

    @Test
    public void downloadsTheNewerPackageAndHandsItToTheInstaller() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        byte[] apk = Files.readAllBytes(put(folder, "update/moffice-99.0.apk", "PK-new-package").toPath());
        StandInServer server = StandInServer.start(0, folder);
        try {
            Application app = RuntimeEnvironment.getApplication();
            DocumentManager manager = launch();
            AppConfig.checkUpdateServerUrl = server.url() + "/checkupdate";

            // More, then the fold menu's arrow, then its update button
            tap(manager.findViewById(R.id.historyfiles_connectbtn));
            settle();
            tap(manager.findViewById(R.id.fold_menu_imageview));
            settle();
            assertTrue(manager.findViewById(R.id.documents_toolbar_btn_checkUpdate).isShown());
            tap(manager.findViewById(R.id.documents_toolbar_btn_checkUpdate));
            settleUntil(() -> ShadowDialog.getLatestDialog() != null && button(ShadowDialog.getLatestDialog()
                    .getWindow().getDecorView(), manager.getString(R.string.documentmanager_auto_update_updatebtn)) != null);
            Button update = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    manager.getString(R.string.documentmanager_auto_update_updatebtn));
            assertNotNull("the update is offered", update);
            tap(update);
            settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

            Intent install = shadowOf(app).getNextStartedActivity();
            assertNotNull("the package goes to the installer", install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            server.stop();
        }
    }

    /**
     * The package is withdrawn from the server between the offer and the tap on "update": the
     * progress dialog, whose message was set when it opened, says that the update could not be
     * downloaded, and nothing goes to the installer.
     */
    @Test
    public void aPackageGoneFromTheServerIsReportedInTheProgressDialog() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        File apk = put(folder, "update/moffice-99.0.apk", "PK-new-package");
        StandInServer server = StandInServer.start(0, folder);
        try {
            Application app = RuntimeEnvironment.getApplication();
            DocumentManager manager = launch();
            AppConfig.checkUpdateServerUrl = server.url() + "/checkupdate";

            tap(manager.findViewById(R.id.historyfiles_connectbtn));
            settle();
            tap(manager.findViewById(R.id.fold_menu_imageview));
            settle();
            tap(manager.findViewById(R.id.documents_toolbar_btn_checkUpdate));
            settleUntil(() -> ShadowDialog.getLatestDialog() != null && button(ShadowDialog.getLatestDialog()
                    .getWindow().getDecorView(), manager.getString(R.string.documentmanager_auto_update_updatebtn)) != null);
            Button update = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    manager.getString(R.string.documentmanager_auto_update_updatebtn));
            assertTrue(apk.delete());
            tap(update);
            String failed = manager.getString(R.string.documentmanager_listView_canNotFindDownloadMessage5);
            settleUntil(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed));

            assertTrue("the failed download is told", shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed));
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                assertNotEquals("nothing goes to the installer", "application/vnd.android.package-archive", started.getType());
            }
        } finally {
            server.stop();
        }
    }

    /** Whether a shown view below this one shows the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
