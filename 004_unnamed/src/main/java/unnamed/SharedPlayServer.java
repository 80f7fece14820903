/*
 * Owns the shared-play TCP server. The constructor builds a bootstrap on two cached NIO thread
 * pools with a pipeline factory that holds this server. start binds port 6618 on all local
 * addresses and creates the ConnectionStatusUpdater. getUpdater and getContext return null until
 * start has run, and stop releases the bootstrap's resources.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

public class SharedPlayServer
{
    private static final InternalLogger logger = InternalLoggerFactory.getInstance(SharedPlayServer.class.getSimpleName());
    private final SharedPlayBootstrap bootstrap;
    private ConnectionStatusUpdater updater;
    private KeyValueStore context;

    public SharedPlayServer()
    {
        // Configure the server.
        NioServerSocketChannelFactory factory = new NioServerSocketChannelFactory(
                Executors.newCachedThreadPool(),
                Executors.newCachedThreadPool());

        bootstrap = new SharedPlayBootstrap(factory);
        bootstrap.setPipelineFactory(new SharedPlayServerPipeline(this));
    }

    /**
     * Binds the server to port 6618.
     * @param context store used for connection status updates
     */
    public final Object start(KeyValueStore context)
    {
        // A null store is rejected before anything is bound.
        if (context == null)
        {
            throw new IllegalStateException("Thre argument [context] must not be null.");
        }
        this.context = context;
        Channel serverChannel = bootstrap.bind(new InetSocketAddress(6618));
        updater = new ConnectionStatusUpdater(context);
        return serverChannel;
    }

    public final ConnectionStatusUpdater getUpdater()
    {
        return updater;
    }

    public final KeyValueStore getContext() { return context; }

    public final EventListener2 getHandler() {
        // The cast relies on the SharedPlayServerPipeline set in the constructor still being the
        // pipeline factory; its channel manager serves as the event listener.
        return ((SharedPlayServerPipeline) bootstrap.getPipelineFactory()).getChannelManager();
    }

    public final void stop() {
        bootstrap.releaseExternalResources();
    }
}
