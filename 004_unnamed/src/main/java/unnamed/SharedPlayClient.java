/*
 * Process-wide client that connects to a presentation server, sends commands and requests, and
 * passes server events to UI listeners keyed by integer type. The singleton owns one bootstrap
 * whose pipeline comes from ClientPipelineFactory, and every write goes to the most recently
 * connected channel. connect and reconnect move listeners already registered here into the new
 * pipeline's FileReceiveHandler, because that handler dispatches transfer events itself. The
 * HashMapStore carries storage information between requestFile, the file handler and
 * deleteStoredFile.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConfigurationListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConnectStateListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.RemoteCommandListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.EmptyConnectionListener;
import cn.norvavio.moffice.presentation.sharedplay.ui.ConnectionListener;

import java.io.File;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Iterator;
import java.util.concurrent.Executors;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

public class SharedPlayClient extends EventDispatcher implements EventListener2 {

    private static final InternalLogger logger = InternalLoggerFactory.getInstance(SharedPlayClient.class.getSimpleName());

    /**
     * Created when the class loads, so its bootstrap and thread pools exist before the first call
     * to getInstance returns.
     */
    private static final SharedPlayClient INSTANCE = new SharedPlayClient();
 
    /**
     * Set by connect, connectWithRetry and reconnect, even after a failed attempt; writeCommand
     * skips the write only when this is null.
     */
    private Channel channel;

    private final ChannelTrackingBootstrap bootstrap;

    private InetSocketAddress remoteAddress;

    /**
     * Set only through fileListener's onStartPresentation; sendReconnectRequest reads it.
     */
    private SharedFile currentFile;

    /**
     * Added to every new FileReceiveHandler by connect and reconnect, so this client keeps track
     * of the transferred file.
     */
    private final ConnectionListener fileListener = new EmptyConnectionListener() {

        @Override
        public final void onStartPresentation(FileTransferInfo info) {
            currentFile = new LocalFileSource(info);
        }
    };

    /**
     * Available to package code through getEventSink; it dispatches events back through this
     * client and logs how long each dispatch took.
     */
    private final TimedEventSink eventSink;

    private HashMapStore settings;

    private SharedPlayClient() {
        // Separate cached pools supply the NIO boss threads and the worker threads.
        NioClientSocketChannelFactory factory = new NioClientSocketChannelFactory(
                Executors.newCachedThreadPool(), 
                Executors.newCachedThreadPool());
        
        bootstrap = new ChannelTrackingBootstrap(factory);
        bootstrap.setPipelineFactory(new ClientPipelineFactory(this));

        eventSink = new TimedEventSink(this);
        settings = new HashMapStore();
    }

    /**
     * Retries bootstrap.connect until it succeeds or until more than maxDelay milliseconds have
     * passed since the first attempt, sleeping 1 s after each failure. Example: with maxDelay
     * 180000, a failure seen 179500 ms after the start still sleeps and retries, while one seen at
     * 180500 ms stops.
     */
    private ChannelFuture connectWithRetry(long maxDelay) {
        long time = System.currentTimeMillis();
        ChannelFuture future;
        for (;;) {
            future = bootstrap.connect();
            future.awaitUninterruptibly();

            if (future.isSuccess()) {
                channel = future.getChannel();
                return future;
            }

            long retryTime = System.currentTimeMillis();
            long delay = retryTime - time;

            Throwable cause = future.getCause();
            // Only these two causes wait and check the time window. Any other cause stops retrying
            // at once.
            if (cause instanceof ConnectException || cause instanceof SocketException) {
                if (delay <= maxDelay) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }

        // Reached once retrying stops. Type 9 goes to show listeners, then a synthetic
        // APP_EXIT operation as type 17 tells slide listeners the session is over.
        Event event = new Event();
        event.type = 9;
        event.source = SharedPlayClient.this;
        dispatch(event);

        Event endEvent = new Event();
        endEvent.type = 17;
        endEvent.source = SharedPlayClient.this;
        SharedPlayProtocol.RemoteOperation op = SharedPlayProtocol.RemoteOperation.newBuilder()
                .setType(SharedPlayProtocol.RemoteOperation.OperationType.APP_EXIT)
                .build();
        endEvent.data = op;
        dispatch(endEvent);

        // When retrying stops, the returned future is the last failed attempt; reconnect reads its
        // channel and cause.
        return future;
    }

    /**
     * Blocks the caller until the write finishes. The outcome is only logged, so callers are never
     * told that a send failed.
     */
    private void writeCommand(Object command) {
        if (channel != null) {
            ChannelFuture future = channel.write(command);
            future.awaitUninterruptibly();
            if (future.isSuccess()) {
                logger.info("send remote command success");
            } else {
                logger.info("send remote command failed");
            }
        }
    }

    public static SharedPlayClient getInstance() {
        return INSTANCE;
    }

    /**
     * Runs connectWithRetry with the given window in milliseconds. On success it moves the view,
     * show and slide listeners plus fileListener into the new FileReceiveHandler and dispatches
     * type 6. On failure it dispatches type 7, after connectWithRetry has already sent types 9 and
     * 17.
     */
    public final void reconnect(long timeWindow) {
        ChannelFuture future = connectWithRetry(timeWindow);
        channel = future.getChannel();

        if (future.isSuccess()) {
            FileReceiveHandler handler = channel.getPipeline().get(FileReceiveHandler.class);
            // Scanning only type 3 is enough because addViewListener puts the same adapter under
            // all six view types, and forwardView then registers it for 3, 4, 5 and 22.
            Iterator viewListeners = listenersFor(3);
            while (viewListeners.hasNext()) {
                UiEventAdapter listener = (UiEventAdapter) viewListeners.next();
                ConnectionListener view = (ConnectionListener) listener.getTarget();
                handler.forwardView(view);
            }
            handler.forwardView(fileListener);

            Iterator showListeners = listenersFor(9);
            while (showListeners.hasNext()) {
                UiEventAdapter listener = (UiEventAdapter) showListeners.next();
                ConfigurationListener config = (ConfigurationListener) listener.getTarget();
                handler.forwardShow(config);
            }

            Iterator slideListeners = listenersFor(14);
            while (slideListeners.hasNext()) {
                UiEventAdapter listener = (UiEventAdapter) slideListeners.next();
                RemoteCommandListener slide = (RemoteCommandListener) listener.getTarget();
                handler.forwardSlide(slide);
            }

            Event event = new Event();
            event.source = SharedPlayClient.this;
            event.type = 6;
            dispatch(event);
        } else {
            Throwable cause = future.getCause();
            // Only a ConnectException is logged, but every failure still dispatches type 7.
            if (cause instanceof ConnectException) {
                logger.info("connection timed out", cause);
            }

            Event event = new Event();
            event.source = this;
            event.type = 7;
            dispatch(event);
        }
    }

    /**
     * EventListener2 callback: any object handed in is written straight to the channel, the same
     * path that requestFile and the other senders use.
     */
    @Override
    public final void onEvent(Object object) {
        writeCommand(object);
    }

    public final void requestFile(FilePair info) {
        // Stored before the request goes out, because FileReceiveHandler reads "Stroge-info" as
        // soon as the FILE_INFO response arrives and needs it to be present.
        settings.put("Stroge-info", info);
        HttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET,
                "client:file_request");
        writeCommand(request);
    }

    /**
     * Registers one adapter under the six show types 8 through 13, including 9, which
     * connectWithRetry dispatches when retrying stops.
     */
    public final void addShowListener(ConfigurationListener listener) {
        UiEventAdapter eventAdapter = new UiEventAdapter(listener);
        this.addListener(8, eventAdapter);
        this.addListener(10, eventAdapter);
        this.addListener(11, eventAdapter);
        this.addListener(12, eventAdapter);
        this.addListener(13, eventAdapter);
        this.addListener(9, eventAdapter);
    }

    /**
     * Types 6 and 7 are the events reconnect dispatches on success and on failure.
     */
    public final void addPlaybackListener(ConnectStateListener listener) {
        UiEventAdapter eventAdapter = new UiEventAdapter(listener);
        this.addListener(6, eventAdapter);
        this.addListener(7, eventAdapter);
    }

    /**
     * Covers types 14 through 21; type 17 also carries the APP_EXIT operation sent when retrying
     * stops.
     */
    public final void addSlideListener(RemoteCommandListener listener) {
        UiEventAdapter eventAdapter = new UiEventAdapter(listener);
        this.addListener(14, eventAdapter);
        this.addListener(15, eventAdapter);
        this.addListener(16, eventAdapter);
        this.addListener(17, eventAdapter);
        this.addListener(18, eventAdapter);
        this.addListener(19, eventAdapter);
        this.addListener(20, eventAdapter);
        this.addListener(21, eventAdapter);
    }

    /**
     * connect dispatches types 1 and 2 for failure and success; types 3, 4, 5 and 22 are later
     * forwarded to the file handler.
     */
    public final void addViewListener(ConnectionListener listener) {
        UiEventAdapter eventAdapter = new UiEventAdapter(listener);
        this.addListener(1, eventAdapter);
        this.addListener(2, eventAdapter);
        this.addListener(3, eventAdapter);
        this.addListener(4, eventAdapter);
        this.addListener(5, eventAdapter);
        this.addListener(22, eventAdapter);
    }

    public final HashMapStore getSettings() {
        return settings;
    }

    public final void deleteStoredFile() {
        // Holds the storage directory chosen for the last received file, so the whole directory is
        // deleted, not only that file.
        String path = (String) settings.get("Stroge-path", null);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                FileUtils.deleteRecursively(file);
            }
        }
    }

    /**
     * Deletes stored files first, then closes tracked channels and releases the thread pools;
     * shutdown does only the second part.
     */
    public final void cleanup() {
        deleteStoredFile();
        bootstrap.releaseExternalResources();
    }

    public final void sendReconnectRequest() {
        HttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET,
                "client:reconnect_request");
        try {
            // currentFile must already have been set by a transfer. If encoding throws
            // TextFormatException, the request is still sent, but without File-Name or File-MD5.
            String fileName = FileTransferHandler.utf8Codec.encode(currentFile.getFile().getName());
            request.headers().add("File-Name", fileName);

            String digest = FileUtils.computeMd5(currentFile.getFile());
            // File-MD5 is added only when a digest could be computed.
            if (digest != null) {
                request.headers().add("File-MD5", digest);
            }
        } catch (TextFormatException e) {
            e.printStackTrace();
        }
        writeCommand(request);
    }

    final TimedEventSink getEventSink() {
        return eventSink;
    }

    /**
     * Unlike the add methods, these register the listener itself with no UiEventAdapter.
     * connect and reconnect expect UiEventAdapter entries under
     * types 3, 9 and 14.
     */
    public final void dispatchShow(ConfigurationListener listener) {
        removeListener(8, listener);
        removeListener(10, listener);
        removeListener(11, listener);
        removeListener(12, listener);
        removeListener(13, listener);
        removeListener(9, listener);
    }

    public final void dispatchPlayback(ConnectStateListener listener) {
        removeListener(6, listener);
        removeListener(7, listener);
    }

    public final void dispatchSlide(RemoteCommandListener listener) {
        removeListener(14, listener);
        removeListener(15, listener);
        removeListener(16, listener);
        removeListener(17, listener);
        removeListener(18, listener);
        removeListener(19, listener);
        removeListener(20, listener);
        removeListener(21, listener);
    }

    public final void dispatchView(ConnectionListener listener) {
        removeListener(1, listener);
        removeListener(2, listener);
        removeListener(3, listener);
        removeListener(4, listener);
        removeListener(5, listener);
        removeListener(22, listener);
    }

    public final void connect(String addr, int port) {
        // Stored as the bootstrap's remoteAddress option, so later no-argument connects, including
        // every retry in connectWithRetry, reuse it.
        remoteAddress = new InetSocketAddress(addr, port);
        bootstrap.setOption("remoteAddress", remoteAddress);
        ChannelFuture future = bootstrap.connect();
        future.awaitUninterruptibly();
        channel = future.getChannel();
        if (future.isSuccess()) {
            // hand the registered view listeners over to the pipeline's file handler
            FileReceiveHandler fileHandler = channel.getPipeline().get(FileReceiveHandler.class);
            // Unlike reconnect, this forwards only view listeners and fileListener, not show or
            // slide listeners.
            Iterator viewListeners = listenersFor(3);
            while (viewListeners.hasNext()) {
                UiEventAdapter eventAdapter = (UiEventAdapter) viewListeners.next();
                ConnectionListener listener = (ConnectionListener) eventAdapter.getTarget();
                fileHandler.forwardView(listener);
            }
            fileHandler.forwardView(fileListener);

            Event event = new Event();
            event.source = SharedPlayClient.this;
            event.type = 2;
            dispatch(event);
        } else {
            Throwable cause = future.getCause();
            logger.debug("connect : ", cause);

            // Type 1 reports a failed first connect; this method makes no further attempts.
            Event event = new Event();
            event.source = SharedPlayClient.this;
            event.type = 1;
            dispatch(event);
        }
    }

    public final void disconnect() {
        if (channel != null) {
            // Only the channel is disconnected; the bootstrap and its thread pools remain usable
            // for a later connect.
            channel.disconnect();
        }
    }

    public final void sendAccessCode(String accessCode) {
        HttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET,
                "client:access_code_request");
        request.headers().add("access-code", accessCode);
        writeCommand(request);
    }

    public final void shutdown() {
        bootstrap.releaseExternalResources();
    }
}
