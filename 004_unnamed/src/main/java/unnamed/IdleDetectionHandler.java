/*
 * Reacts to idle events raised by an IdleStateHandler placed earlier in the same pipeline. A read
 * timeout means the peer is treated as lost and the channel is closed. A write timeout sends a
 * ping command so the peer keeps seeing traffic. Events of any other idle state are only logged.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol.PingMessage;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol.RemoteCmd;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelUpstreamHandler;
import org.jboss.netty.handler.timeout.IdleStateEvent;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

/**
 * 连接空闲检测:读空闲时关闭连接,写空闲时发送心跳<br>
 *
 */
public class IdleDetectionHandler extends IdleStateAwareChannelUpstreamHandler {
    private static final InternalLogger logger = InternalLoggerFactory.getInstance(IdleDetectionHandler.class
            .getSimpleName());

    /**
     * Built once and shared by every instance, since the protobuf message is immutable and can be
     * written to any channel.
     */
    private static final PingMessage pingMessage = PingMessage.newBuilder().build();
    private static final RemoteCmd pingCommand = RemoteCmd.newBuilder()
            .setPing(pingMessage).build();

    @Override
    public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent e) throws Exception {
        long LastActivityTime = e.getLastActivityTimeMillis();
        long now = System.currentTimeMillis();
        logger.info(e.toString());
        // Logs milliseconds since last activity, e.g. about 2000 after a 2000 ms read timeout.
        logger.info(String.valueOf(now - LastActivityTime));
        // 读空闲:对方已失联,关闭连接
        if (e.getState() == IdleState.READER_IDLE) {
            logger.info("The host has lost the connection of " + e.getChannel().getRemoteAddress());
            e.getChannel().close();
            // 写空闲:发送心跳
        } else if (e.getState() == IdleState.WRITER_IDLE) {
            // Channel.write starts at the pipeline's tail, so the ping passes the protobuf and
            // length-frame encoders like any other RemoteCmd.
            e.getChannel().write(pingCommand);
        }
    }
}
