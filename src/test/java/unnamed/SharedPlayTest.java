package unnamed;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import cn.norvavio.moffice.documentmanager.StartPresentationActivity;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.ui.SharedPlayConnect;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * B11/O5, shared play on 127.0.0.1: a host shares its deck from the presentation's toolbar and shows
 * the access code; a viewer starts shared play from the document manager, enters that code, receives
 * the deck from the host on port 6618 and shows the host's slide. The app keeps one presentation per
 * process, so the host is a device of its own: a second JVM (Host), up until this JVM ends.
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

    /** The host's device: opens the deck, shares it from the toolbar, prints the access code it shows, and serves until its input closes. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void shares() throws Exception {
            wifi("127.0.0.1");
            File deck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.pptx");
            Files.copy(SharedPlayTest.class.getResourceAsStream("/pres/deck.pptx"), deck.toPath());
            Presentation host = PresentationOpenTest.open(launch(), deck);
            host.findViewById(R.id.ppt_maintoolbar_view_group_btn).performClick();
            host.findViewById(R.id.ppt_edittoolbar_sharedplay).performClick();
            settle();
            TextView code = (TextView) host.findViewById(R.id.ppt_sharedplay_password);
            assertTrue(code.isShown());
            System.out.println("HOST SHOWS [" + code.getText() + "]");
            Thread input = new Thread() {
                @Override
                public void run() {
                    try {
                        while (System.in.read() != -1) {
                            continue;
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            };
            input.start();
            while (input.isAlive()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        }
    }

    /** Starts Host in a JVM of its own, as this one was started; the access code that its screen shows. */
    private static String startHost() throws Exception {
        File log = File.createTempFile("sharedplay-host", ".log");
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("org.junit.runner.JUnitCore");
        command.add(Host.class.getName());
        Process host = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        Pattern shown = Pattern.compile("HOST SHOWS \\[(.*)\\]");
        for (int i = 0; i < 1200 && host.isAlive(); i++) {
            Matcher m = shown.matcher(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
            if (m.find()) {
                return m.group(1);
            }
            Thread.sleep(250);
        }
        throw new AssertionError("the host showed no access code:\n" + new String(Files.readAllBytes(log.toPath()), "UTF-8"));
    }

    @Test
    public void aViewerEntersTheHostsAccessCodeAndShowsItsSlide() throws Exception {
        String shown = startHost();
        wifi("127.0.0.1");
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        DocumentManager manager = launch();
        manager.findViewById(R.id.historyfiles_sendbtn).performClick();
        View sharedPlay = manager.findViewById(R.id.documents_toolbar_btn_sharedpalyroom);
        assertTrue(sharedPlay.isShown());
        sharedPlay.performClick();
        Activity starter = Robolectric.buildActivity(StartPresentationActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(starter).getNextStartedActivity();
        assertEquals(SharedPlayConnect.class.getName(), next.getComponent().getClassName());
        Activity connect = Robolectric.buildActivity(SharedPlayConnect.class, next).setup().visible().get();
        settle();

        android.app.Dialog dialog = PresentationOpenTest.dialogWith(R.id.ppt_sharedplay_connect_password_input);
        ((EditText) dialog.findViewById(R.id.ppt_sharedplay_connect_password_input)).setText(shown.replaceAll("\\D", ""));
        button(dialog.getWindow().getDecorView(), "Ok").performClick();
        Intent[] show = new Intent[1];
        settleUntil(() -> (show[0] = shadowOf(connect).getNextStartedActivity()) != null);
        View connecting = connect.findViewById(R.id.ppt_sharedplay_connectingView);
        assertTrue("the screen shows it connects", connecting.isShown() && connecting.getHeight() > 0);
        assertEquals(Presentation.class.getName(), show[0].getComponent().getClassName());

        Presentation viewer = Robolectric.buildActivity(Presentation.class, show[0]).setup().visible().get();
        settleUntil(() -> viewer.getPresentationController().getCurrentSlide() != null);
        assertEquals(ViewMode.SHAREDPLAY_CLIENT, viewer.getPresentationController().getModeManager().getMode());
        assertEquals(0, viewer.getCurrentSlideIndex());
        int ink = PresentationOpenTest.ink(viewer);
        assertTrue("text width " + ink, ink > 20);
    }
}
