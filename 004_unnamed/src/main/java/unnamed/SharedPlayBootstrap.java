/*
 * Netty server bootstrap that enables TCP no-delay and keep-alive on accepted channels and address
 * reuse on the listening socket. The pipeline factory must be a SharedPlayServerPipeline. bind
 * hands it the bound server channel, and releaseExternalResources makes it close the server before
 * the channel factory's resources are released.
 */
package unnamed;

import android.os.Build;

import java.net.SocketAddress;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

public final class SharedPlayBootstrap extends ServerBootstrap {
    private static final InternalLogger logger = InternalLoggerFactory.getInstance(SharedPlayBootstrap.class.getSimpleName());


    public SharedPlayBootstrap(ChannelFactory factory) {
        super(factory);
        // On API level 8 only, these system properties steer the JVM toward IPv4; the constructor
        // sets them before any bind.
        if (Build.VERSION.SDK_INT == 8) {
            // Prefer IPv4 on API level 8
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");

        }
        // Setup Server options
        this.setOption("child.tcpNoDelay", true);
        this.setOption("child.keepAlive", true);
        this.setOption("reuseAddress", true);
    }

    @Override
    public final Channel bind(SocketAddress address) {
        Channel serverChannel = super.bind(address);
        // Hand the bound server channel to the pipeline factory
        ((SharedPlayServerPipeline) getPipelineFactory()).addClient(serverChannel);
        return serverChannel;
    }

    @Override
    public final void releaseExternalResources() {
        ((SharedPlayServerPipeline) getPipelineFactory()).closeServer();
        super.releaseExternalResources();
    }
}
