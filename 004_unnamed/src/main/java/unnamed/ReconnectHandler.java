/*
 * Turns incoming RemoteCmd fields into events for an EventListener3 and drives automatic
 * reconnection. On disconnect it sends type 8 and then schedules
 * SharedPlayClient.getInstance().reconnect on the given timer. A single received command can yield
 * several events, and every message is still passed upstream.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;
import org.jboss.netty.util.Timeout;
import org.jboss.netty.util.Timer;
import org.jboss.netty.util.TimerTask;

public class ReconnectHandler extends SimpleChannelUpstreamHandler {

    private static final InternalLogger logger = InternalLoggerFactory
            .getInstance(ReconnectHandler.class.getSimpleName());
    private final EventListener3 eventSink;
    private final Timer timer;

    public ReconnectHandler(EventListener3 listener, Timer timer) {
        this.eventSink = listener;
        this.timer = timer;
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e)
            throws Exception {
        // Unlike the events built in messageReceived, this one has no source set.
        Event event = new Event();
        event.type = 8;
        eventSink.onEvent(event);
        TimerTask task = new TimerTask() {
            @Override
            public void run(Timeout timeout) throws Exception {
                logger.debug("prepare reconnect");
                // rebuild the connection, retrying for up to 3 minutes
                SharedPlayClient.getInstance().reconnect(60 * 1000 * 3);
            }

        };

        // reconnect after 500 ms
        timer.newTimeout(task, 500, TimeUnit.MILLISECONDS);
        // newTimeout returns at once and the timer thread runs the task later, so the disconnect
        // continues upstream without waiting for the reconnect.
        super.channelDisconnected(ctx, e);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        // Exceptions are only logged; they are not forwarded and the channel is not closed here.
        logger.info(e.getCause().toString());
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        if (e.getMessage() instanceof SharedPlayProtocol.RemoteCmd) {
            SharedPlayProtocol.RemoteCmd cmd = (SharedPlayProtocol.RemoteCmd) e.getMessage();
            // One Event object is reused. Each present field overwrites type and data and is
            // delivered at once, in this order: laser pen 16, slide jump 14, animation 20,
            // operation 17, transition state 18, config 13. A listener that keeps the event will
            // see these later overwrites.
            Event event = new Event();
            event.source = this;
            if (cmd.hasLaserPen()) {
                event.type = 16;
                event.data = cmd.getLaserPen();
                eventSink.onEvent(event);
            }
            if (cmd.hasSlideJump()) {
                event.type = 14;
                event.data = cmd.getSlideJump();
                eventSink.onEvent(event);
            }

            if (cmd.hasAnimUpdata()) {
                event.type = 20;
                event.data = cmd.getAnimUpdata();
                eventSink.onEvent(event);
            }

            if (cmd.hasOperation()) {
                event.type = 17;
                event.data = cmd.getOperation();
                eventSink.onEvent(event);
            }

            if (cmd.hasTransitionRandomState()) {
                event.type = 18;
                event.data = cmd.getTransitionRandomState();
                eventSink.onEvent(event);
            }
            if (cmd.hasConfig()) {
                event.type = 13;
                event.data = cmd.getConfig();
                eventSink.onEvent(event);
            }
        }
        // Forwarded whatever its type, so later handlers also see RemoteCmd messages.
        ctx.sendUpstream(e);
    }
}
