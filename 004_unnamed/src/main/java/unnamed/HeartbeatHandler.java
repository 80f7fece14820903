/*
 * Reacts to idle events from an idle-state handler earlier in the pipeline. A read timeout closes
 * the channel as lost, and a write timeout sends a prebuilt ping RemoteCmd to keep the link alive.
 * Each event is logged together with the milliseconds since the last activity.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelUpstreamHandler;
import org.jboss.netty.handler.timeout.IdleStateEvent;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

public class HeartbeatHandler extends IdleStateAwareChannelUpstreamHandler {

    private static final InternalLogger logger = InternalLoggerFactory
            .getInstance(HeartbeatHandler.class.getSimpleName());

    /**
     * Built once and shared, so the same immutable protobuf message is written for every ping.
     */
    private static final SharedPlayProtocol.PingMessage pingMessage = SharedPlayProtocol.PingMessage.newBuilder().build();

    private static final SharedPlayProtocol.RemoteCmd pingCommand = SharedPlayProtocol.RemoteCmd.newBuilder()
            .setPing(pingMessage)
            .build();

    @Override
    public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent e) throws Exception {
        long lastReadIO = e.getLastActivityTimeMillis();
        long currentTime = System.currentTimeMillis();
        logger.info(e.toString());
        logger.info(String.valueOf(currentTime - lastReadIO));
        // Only reader and writer idle states lead to an action; ALL_IDLE events are just logged.
        if (e.getState() == IdleState.READER_IDLE) {
            logger.info(e.getChannel().toString() + " has disconnected from server");
            e.getChannel().close();

        } else if (e.getState() == IdleState.WRITER_IDLE) {
            e.getChannel().write(pingCommand);
        }
    }
}
