/*
 * Receives remote commands and writes each one, wrapped with the sender's socket address in a
 * RemoteMessage, to all channels of the group. The write's future is not awaited, so delivery
 * finishes asynchronously on the channels.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import java.net.SocketAddress;

import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.group.ChannelGroup;

public final class RemoteCommandBroadcaster implements RemoteCommandReceiver
{
    private final ChannelGroup group;

    public RemoteCommandBroadcaster(ChannelGroup group)
    {
        this.group = group;
    }

    // Writes the command, tagged with the sender's address, to the whole group
    @Override
    public final void onRemoteCommand(SharedPlayProtocol.RemoteCmd command, MessageEvent e) {
        RemoteMessage rm = new RemoteMessage(command, e.getRemoteAddress());
        group.write(rm);
    }

    /**
     * Public mutable carrier pairing a command with the address it came from.
     */
    public static final class RemoteMessage
    {
        public SharedPlayProtocol.RemoteCmd command;
        public SocketAddress address;

        public RemoteMessage(SharedPlayProtocol.RemoteCmd remoteCmd, SocketAddress remoteAddress)
        {
            command = remoteCmd;
            address = remoteAddress;
        }
    }
}
