/*
 * Pushes the client group's size to the listener stored under "Sharedplay-Listener", then stores
 * that size minus one under "Connect-Number" in the shared store.
 */
package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.ui.IntCallback;

import org.jboss.netty.channel.group.ChannelGroup;

public final class ConnectionStatusUpdater
{
    private KeyValueStore context;

    ConnectionStatusUpdater(KeyValueStore context) {
        this.context = context;
    }

    public final void updateConnectionCount(ChannelGroup clients)
    {
        IntCallback l = (IntCallback) context.get("Sharedplay-Listener", null);
        l.onPageChanged(clients.size());

        // Example: a group holding 3 channels stores 2.
        int newConnectionSize = clients.size() - 1;
        context.put("Connect-Number", newConnectionSize);
    }
}
