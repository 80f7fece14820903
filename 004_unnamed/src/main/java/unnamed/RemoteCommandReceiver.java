/*
 * Callback taking a remote command together with the Netty message event that carried it.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import org.jboss.netty.channel.MessageEvent;

public interface RemoteCommandReceiver
{
    void onRemoteCommand(SharedPlayProtocol.RemoteCmd command, MessageEvent e);
}
