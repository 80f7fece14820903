/*
 * Drops incoming RemoteCmd messages that carry a ping and passes every other message upstream
 * unchanged. Because it holds no state, it is marked sharable across pipelines.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

@ChannelHandler.Sharable
public final class PingFilterHandler extends SimpleChannelUpstreamHandler {

    @Override
    public final void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        Object message = e.getMessage();
        boolean ping = false;

        if (message instanceof SharedPlayProtocol.RemoteCmd) {
            SharedPlayProtocol.RemoteCmd cmd = (SharedPlayProtocol.RemoteCmd) message;
            ping = cmd.hasPing();
        }

        // A RemoteCmd with a ping is dropped whole, even when it also carries other fields.
        if (!ping) {
            super.messageReceived(ctx, e);
        }
    }

}
