package unnamed;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.follow;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayConnect;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Shared play on 127.0.0.1: a host shares its deck from the presentation's toolbar and shows
 * the access code; a viewer starts shared play from the document manager, enters that code, receives
 * the deck from the host on port 6618, shows the host's slide and follows the host to the next. The app
 * keeps one presentation per process, so the host is a device of its own: a second JVM (Host), up until
 * this JVM ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowNetUtils.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedPlayTest {

    /** The device is on Wi-Fi with this address, as the system tells (a sticky broadcast) and WifiManager reports. */
    static void wifi(String address) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo())
                .setInetAddress(InetAddress.getByName(address));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The host's device: opens the deck, shares it from the toolbar, swipes to the second slide and prints the access
     * code that it shows; then it swipes on for each line of its input and serves until its input closes.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void shares() throws Exception {
            wifi("127.0.0.1");
            Presentation host = PresentationOpenTest.open("/pres/deck.pptx");
            PresentationOpenTest.tap(host, R.id.ppt_maintoolbar_common_group_btn);
            PresentationOpenTest.tap(host, R.id.ppt_edittoolbar_sharedplay);
            PresentationOpenTest.swipe(host, 300, 320, 60, 320);
            PresentationOpenTest.waitForSlide(host, 1);
            TextView code = (TextView) host.findViewById(R.id.ppt_sharedplay_password);
            assertTrue(code.isShown());
            System.out.println("HOST SHOWS [" + code.getText() + "]");
            // each line of input asks for the next slide; the end of input ends the host
            BlockingQueue<String> asked = new LinkedBlockingQueue<String>();
            Thread input = new Thread() {
                @Override
                public void run() {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                        for (String line = in.readLine(); line != null; line = in.readLine()) {
                            asked.add(line);
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            };
            input.start();
            while (input.isAlive()) {
                if (asked.poll() != null) {
                    PresentationOpenTest.swipe(host, 300, 320, 60, 320);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        }
    }

    /** Starts Host in a JVM of its own, as this one was started; it writes to the log. */
    private static Process startHost(File log) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("org.junit.runner.JUnitCore");
        command.add(Host.class.getName());
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
    }

    /** The access code that the host's screen shows, once it does. */
    private static String accessCode(Process host, File log) throws Exception {
        Pattern shown = Pattern.compile("HOST SHOWS \\[(.*)\\]");
        for (int i = 0; i < 1200 && host.isAlive(); i++) {
            Matcher m = shown.matcher(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
            if (m.find()) {
                return m.group(1).replaceAll("\\D", "");
            }
            Thread.sleep(250);
        }
        throw new AssertionError("the host showed no access code:\n" + new String(Files.readAllBytes(log.toPath()), "UTF-8"));
    }

    /**
     * Lets the main looper and the app's threads run until the condition holds, for up to a minute: the deck and the
     * slides come from the host's JVM, which shares a slow machine with this one.
     */
    private static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void aViewerEntersTheHostsAccessCodeAndShowsItsSlide() throws Exception {
        File log = File.createTempFile("sharedplay-host", ".log");
        Process host = startHost(log);
        String code = accessCode(host, log);
        wifi("127.0.0.1");
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        DocumentManager manager = launch();
        PresentationOpenTest.tap(manager, R.id.historyfiles_sendbtn);
        PresentationOpenTest.tap(manager, R.id.documents_toolbar_btn_sharedpalyroom);
        Activity connect = follow(manager);
        assertEquals(SharedPlayConnect.class, connect.getClass());

        Dialog dialog = PresentationOpenTest.dialogWith(R.id.ppt_sharedplay_connect_password_input);
        ((EditText) dialog.findViewById(R.id.ppt_sharedplay_connect_password_input)).setText(code);
        tap(button(dialog.getWindow().getDecorView(), "OK"));
        settleUntil(() -> connect.isFinishing());
        View connecting = connect.findViewById(R.id.ppt_sharedplay_connectingView);
        assertTrue("the screen shows it connects", connecting.isShown() && connecting.getHeight() > 0);

        Presentation viewer = (Presentation) follow(connect);
        settleUntil(() -> viewer.getCurrentSlideIndex() == 1);
        assertEquals(ViewMode.SHAREDPLAY_CLIENT, viewer.getPresentationController().getModeManager().getMode());
        assertEquals(1, viewer.getCurrentSlideIndex());
        int ink = PresentationOpenTest.ink(viewer);
        assertTrue("text width " + ink, ink > 20);

        // the host goes on to the third slide, and the viewer with it
        host.getOutputStream().write('\n');
        host.getOutputStream().flush();
        settleUntil(() -> viewer.getCurrentSlideIndex() == 2);
        assertEquals(2, viewer.getCurrentSlideIndex());
        assertTrue(PresentationOpenTest.ink(viewer) > 20);
    }
}
