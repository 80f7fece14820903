package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConnectionListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.DisplayCallback;
import cn.norvavio.moffice.presentation.sharedplay.ui.IntCallback;
import cn.norvavio.moffice.presentation.sharedplay.ui.RemoteCommandListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared play on 127.0.0.1: the viewer gives the access code, receives the presentation file from
 * the server on port 6618, then host and viewer send each other a slide jump.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPlayTest {

    /** Host panel and viewer in one: records slide jumps, file arrival and the client count. */
    static final class Side implements RemoteCommandListener, IntCallback, ConnectionListener {
        final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
        SharedPlayClient client;
        String code;
        String folder;

        public void onSlideJump(SharedPlayProtocol.SlideJumpCmd cmd) { events.add(cmd); }
        public void onPageChanged(int clients) { events.add(Integer.valueOf(clients)); }
        public void onStartPresentation(FileTransferInfo info) { events.add(info); }
        public void onSendIp() { client.sendAccessCode(code); }
        public void onConnectRequest() {
            FilePair pair = new FilePair();
            pair.setFirst(new FileEntry2(folder, Long.MAX_VALUE));
            pair.setSecond(new FileEntry2(folder, Long.MAX_VALUE));
            client.requestFile(pair);
        }
        public void setListener(DisplayCallback callback) { }
        public void onLaserPenDraw(SharedPlayProtocol.LaserPenDrawCmd cmd) { }
        public void onRemoteOperation(SharedPlayProtocol.RemoteOperation op) { }
        public void onShapeAnimUpdate(SharedPlayProtocol.ShapeAnimUpdata update) { }
        public void onReset() { }
        public void onTransitionRandom(SharedPlayProtocol.TransitionRandomState state) { }
        public void onServerClosed() { }
        public void onDisconnected() { }
        public void onConnectLost() { }
    }

    private static SharedPlayProtocol.RemoteCmd jump(int index) {
        return SharedPlayProtocol.RemoteCmd.newBuilder()
                .setSlideJump(SharedPlayProtocol.SlideJumpCmd.newBuilder().setSlideIndex(index)).build();
    }

    @Test
    public void viewerGetsTheFileAndSlideJumpsGoBothWays() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "sharedplay-test-" + System.nanoTime());
        dir.mkdirs();
        File show = new File(dir, "show.pptx");
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        FileOutputStream out = new FileOutputStream(show);
        out.write(data);
        out.close();

        FileTransferInfo shared = new FileTransferInfo();
        shared.setFilePath(show.getPath());
        shared.setFileName("");
        Side host = new Side();
        AttributeMap context = new AttributeMap();
        context.put("Sharedplay-Listener", host);
        context.put("File-Info", new LocalFileSource(shared));
        context.put("access-code", "123456");
        SharedPlayServer server = new SharedPlayServer();
        server.start(context);

        Side viewer = new Side();
        viewer.client = SharedPlayClient.getInstance();
        viewer.code = "123456";
        viewer.folder = new File(dir, "in").getPath() + File.separator;
        viewer.client.addViewListener(viewer);
        viewer.client.addSlideListener(viewer);
        // Client and server stay up for the rest of the run: once shut down, the client's reconnect
        // timer (ReconnectHandler) retries on its released workers without a pause and floods the log.
        viewer.client.connect("127.0.0.1", 6618);

        FileTransferInfo received = (FileTransferInfo) viewer.events.poll(10, TimeUnit.SECONDS);
        assertEquals(data.length, new File(received.getFilePath()).length());
        // the server counts its own channel and the viewer
        assertEquals(Integer.valueOf(2), host.events.poll(10, TimeUnit.SECONDS));
        Thread.sleep(300);

        server.getHandler().onEvent(jump(3));
        Object atViewer = viewer.events.poll(10, TimeUnit.SECONDS);
        assertEquals(3, ((SharedPlayProtocol.SlideJumpCmd) atViewer).getSlideIndex());

        viewer.client.onEvent(jump(5));
        Object atHost = host.events.poll(10, TimeUnit.SECONDS);
        assertEquals(5, ((SharedPlayProtocol.SlideJumpCmd) atHost).getSlideIndex());
        assertFalse(((SharedPlayProtocol.SlideJumpCmd) atHost).getIsRequest());
        assertTrue(viewer.events.isEmpty());
    }
}
