package cn.norvavio.moffice;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import cn.norvavio.moffice.documentmanager.DocumentManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;

/**
 * Self-update on demand (O2) from an update server on this machine: the check finds a newer
 * version, "update" downloads its package, and the package goes to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AutoUpdaterTest {

    private static void answer(HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    @Test
    public void downloadsTheNewerPackageAndHandsItToTheInstaller() throws Exception {
        final byte[] apk = "PK-new-package".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/u/";
        server.createContext("/check", exchange -> answer(exchange,
                ("{\"code\":\"Ok\",\"result\":\"" + base + "\"}").getBytes("UTF-8")));
        server.createContext("/u/version.xml", exchange -> answer(exchange,
                ("<moffice><version>99.0</version><packname>moffice.apk</packname><bytes>" + apk.length
                        + "</bytes></moffice>").getBytes("UTF-8")));
        server.createContext("/u/moffice.apk", exchange -> answer(exchange, apk));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            DocumentManager manager = launch();
            AppConfig.checkUpdateServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/check";

            manager.checkUpdate(true);
            settleUntil(() -> ShadowDialog.getLatestDialog() != null && button(ShadowDialog.getLatestDialog()
                    .getWindow().getDecorView(), manager.getString(R.string.documentmanager_auto_update_updatebtn)) != null);
            Button update = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    manager.getString(R.string.documentmanager_auto_update_updatebtn));
            assertNotNull("the update is offered", update);
            update.performClick();
            settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

            Intent install = shadowOf(app).getNextStartedActivity();
            assertNotNull("the package goes to the installer", install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            server.stop(0);
        }
    }
}
