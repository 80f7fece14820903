/*
 * Builds the HTTP pipeline of each accepted channel and, on request, swaps it for the
 * length-framed protobuf pipeline. It also keeps the server-wide state: the registered client
 * group, the waiting group, a map from remote host address to connect number, and the thread pool
 * and timer shared by all pipelines. FileTransferHandler and SharedPlayMessageHandler call back
 * into it to switch pipelines, register and remove clients, and record connect numbers.
 * closeServer releases the shared resources once all channels are closed.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol.RemoteCmd;
import cn.norvavio.moffice.presentation.sharedplay.ui.RemoteCommandListener;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.CustomChannelGroup;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufEncoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import org.jboss.netty.handler.execution.ExecutionHandler;
import org.jboss.netty.handler.execution.MemoryAwareThreadPoolExecutor;
import org.jboss.netty.handler.stream.ChunkedWriteHandler;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;

/**
 * 定义网络连接的Pipeline,包括事件队列、编码解码器等.<br>
 * 初始为HTTP管道,握手完成后切换为Protobuf协议管道.
 * @see org.jboss.netty.channel.Channel
 *
 */
public final class SharedPlayServerPipeline implements ChannelPipelineFactory {

    /**
     * Registered clients, and the group that disconnect, unbind and close act on in closeServer;
     * addClient and removeClient keep the updater's count in step with it.
     */
    private final ChannelGroup serverChannels = new CustomChannelGroup("Shared-play Server");
    private final ChannelGroup waitChannels = new CustomChannelGroup("Shared-play wait");
    private final EventListener2 channelManager = new RemoteCommandRouter(serverChannels,waitChannels);
    /**
     * One executor for all pipelines: 16 core threads, with 1 MiB of queued event memory allowed
     * per channel and in total before reads are held back.
     */
    private final ExecutionHandler executionHandler = new ExecutionHandler(
            new MemoryAwareThreadPoolExecutor(16, 1048576L, 1048576L));
    /**
     * A 1000 ms tick, so idle timeouts are detected at roughly one-second resolution.
     */
    private final Timer timer = new HashedWheelTimer(1000L, TimeUnit.MILLISECONDS);
    /**
     * Shared by all protocol pipelines. Reading idle for 2000 ms leads IdleDetectionHandler to
     * close the channel, writing idle for 500 ms makes it send a ping, and the all-idle timeout of
     * 0 is disabled.
     */
    private final IdleStateHandler idleStateHandler = new IdleStateHandler(this.timer, 2000L, 500L, 0L, TimeUnit.MILLISECONDS);
    private final PingFilterHandler pingFilter = new PingFilterHandler();

    /**
     * These codec handlers are reused by every channel, whereas the varint frame decoder is
     * created per channel because it buffers partial frames.
     */
    private final ChannelHandler protobufDecoder = new ProtobufDecoder(RemoteCmd.getDefaultInstance());
    private final ChannelHandler frameEncoder  = new ProtobufVarint32LengthFieldPrepender();
    private final ChannelHandler protobufEncoder = new ProtobufEncoder();

    /**
     * Keyed by host address, not by channel, so two clients from the same host share one entry and
     * the last record wins.
     */
    private ConcurrentHashMap<String, Integer> connectNumbers = new ConcurrentHashMap<String,Integer>();
    private final SharedPlayServer host;

    public SharedPlayServerPipeline(SharedPlayServer host) {
        this.host = host;
    }

    private static String getRemoteHost(Channel channel) {
        InetSocketAddress address = (InetSocketAddress) channel.getRemoteAddress();
        // Expects an InetSocketAddress; the result is the textual IP address without the port.
        return address.getAddress().getHostAddress();
    }

    public final void recordConnectNumber(int colorConnectNumber, Channel channel) {
        String host = getRemoteHost(channel);
        this.connectNumbers.put(host, colorConnectNumber);
    }

    /**
     * 获取事件管理器
     */
    final EventListener2 getChannelManager() {
        return this.channelManager;
    }

    public final SharedPlayServer getHost() {
        return this.host;
    }

    /**
     * 断开、解绑并关闭服务端通道组中的所有channel
     */
    public final void closeServer() {
        // Disconnects, then unbinds, then closes, each step awaited so the next starts from a
        // settled state.
        serverChannels.disconnect().awaitUninterruptibly();
        serverChannels.unbind().awaitUninterruptibly();
        serverChannels.close().awaitUninterruptibly();
        // The pool threads and the timer stop only after the channels are closed, since closing
        // still fires events through them.
        this.executionHandler.releaseExternalResources();
        this.timer.stop();
    }

    // 移除HTTP处理者,换上心跳检测、Protobuf编解码与客户端消息处理者
    public final void configurePipeline(Channel channel) {
        // Expects the channel to still carry every handler that getPipeline added; Netty's remove
        // by class throws NoSuchElementException when one is missing, so this runs once per
        // channel.
        ChannelPipeline pipeline = channel.getPipeline();
        pipeline.remove(HttpRequestDecoder.class);
        pipeline.remove(HttpChunkAggregator.class);
        pipeline.remove(HttpResponseEncoder.class);
        pipeline.remove(ChunkedWriteHandler.class);
        pipeline.remove(ExecutionHandler.class);
        pipeline.remove(FileTransferHandler.class);
        pipeline.remove(SharedPlayMessageHandler.class);
        // Upstream order: idle events first, then frame splitting and protobuf decoding, ping
        // filtering, the executor hop and finally clientHandler.
        pipeline.addLast("idleStateHandler", this.idleStateHandler);
        pipeline.addLast("idleDetection", new IdleDetectionHandler());
        pipeline.addLast("frameDecoder", new ProtobufVarint32FrameDecoder());
        pipeline.addLast("protobufDecoder", this.protobufDecoder);
        pipeline.addLast("pingFilterhandler", this.pingFilter);
        // On the way down, writes pass protobufEncoder first and then frameEncoder, which prepends
        // the varint32 length that the peer's frame decoder expects.
        pipeline.addLast("frameEncoder", this.frameEncoder);
        pipeline.addLast("protobufEncoder", this.protobufEncoder);
        // Placed just before clientHandler, so listener callbacks run on pool threads instead of
        // the I/O thread.
        pipeline.addLast("executionHandler", this.executionHandler);
        SharedPlayMessageHandler clientHandler = new SharedPlayMessageHandler(this);
        // The host context must be an AttributeMap; without a "Sharedplay-Listener" entry, null is
        // registered.
        clientHandler.addListener((RemoteCommandListener) ((AttributeMap) this.host.getContext()).get("Sharedplay-Listener", null));
        // The broadcaster is given the client group so commands can reach every registered
        // channel.
        clientHandler.addListener(new RemoteCommandBroadcaster(this.serverChannels));
        pipeline.addLast("clientHandler", clientHandler);
    }

    public final boolean addClient(Channel channel) {
        boolean result = this.serverChannels.add(channel);
        ConnectionStatusUpdater updater = this.host.getUpdater();
        // The updater is optional here; without one, the count is simply not reported.
        if (updater != null) {
            updater.updateConnectionCount(this.serverChannels);
        }
        return result;
    }

    public final boolean removeClient(Channel channel) {

        String remoteIp = getRemoteHost(channel);
        // Writes the departing client's recorded connect number back as the File-Info position and
        // drops the entry, e.g. a client recorded with 3 leaves the file positioned at 3.
        if (connectNumbers.containsKey(remoteIp)) {
            int ConnectionNumber = connectNumbers.get(remoteIp);
            connectNumbers.remove(remoteIp);
            ((Positioned)this.host.getContext().get("File-Info", null)).setPosition(ConnectionNumber);
        }
        boolean result = this.serverChannels.remove(channel);
        this.host.getUpdater().updateConnectionCount(this.serverChannels);

        return result;
    }

    public final boolean addWaitingChannel(Channel channel) {
        return this.waitChannels.add(channel);
    }

    @Override
    public final ChannelPipeline getPipeline() throws Exception {
        ChannelPipeline pipeline = Channels.pipeline();
        // Limits the initial line to 4096 bytes, headers to 8192 bytes and chunks to 1 MiB.
        pipeline.addLast("decoder", new HttpRequestDecoder(4096, 8192, 1048576));
        // Aggregated bodies may reach 64 KiB; larger requests raise TooLongFrameException, which
        // FileTransferHandler answers with 400.
        pipeline.addLast("aggregator", new HttpChunkAggregator(65536));
        pipeline.addLast("encoder", new HttpResponseEncoder());
        pipeline.addLast("chunkedWriter", new ChunkedWriteHandler());
        pipeline.addLast("executionHandler", this.executionHandler);
        // A new handler per channel, sharing the host's context store with every other channel.
        pipeline.addLast("sendFile", new FileTransferHandler(this, this.host.getContext()));
        pipeline.addLast("serverHandler", new SharedPlayMessageHandler(this));
        return pipeline;
    }
}
