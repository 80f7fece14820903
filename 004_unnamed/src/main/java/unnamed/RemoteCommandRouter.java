/*
 * Routes remote commands, received as plain Objects, to one of two channel groups. VIEW_SHOW
 * operations go to the view group, which is then emptied; all other commands go to the command
 * group.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.ChannelGroupFuture;

public final class RemoteCommandRouter implements EventListener2
{
    private final ChannelGroup commandGroup;
    private final ChannelGroup viewGroup;

    public RemoteCommandRouter(ChannelGroup commandGroup, ChannelGroup viewGroup)
    {
        this.commandGroup = commandGroup;
        this.viewGroup = viewGroup;
    }

    // Route remote command
    @Override
    public final void onEvent(Object event)
    {
        // An event that is not a RemoteCmd throws ClassCastException here.
        SharedPlayProtocol.RemoteCmd cmd = (SharedPlayProtocol.RemoteCmd) event;
        if (cmd.hasOperation())
        {
            SharedPlayProtocol.RemoteOperation operation = cmd.getOperation();
            if (operation.getType() == SharedPlayProtocol.RemoteOperation.OperationType.VIEW_SHOW) {
                viewGroup.write(event);
                // The view channels are removed from the group once the write is issued, so a
                // later VIEW_SHOW reaches only channels added after this point.
                viewGroup.clear();
            }
            else
            {
                ChannelGroupFuture future = commandGroup.write(event);
                // For APP_EXIT the caller blocks, ignoring interrupts, until the write to the
                // command channels completes.
                if (operation.getType() == SharedPlayProtocol.RemoteOperation.OperationType.APP_EXIT)
                    future.awaitUninterruptibly();
            }
        }
        else
        {
            commandGroup.write(event);
        }
    }
}
