/*
 * Extends the Netty client bootstrap so each connect blocks until it finishes and records the
 * resulting channel in a group. Releasing resources first closes every recorded channel. The
 * constructor sets a 3 second connect timeout and TCP_NODELAY for every connection this bootstrap
 * makes.
 */
package unnamed;

import android.os.Build;

import java.net.SocketAddress;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

public class ChannelTrackingBootstrap extends ClientBootstrap {

    private static final InternalLogger logger = InternalLoggerFactory
            .getInstance(ChannelTrackingBootstrap.class.getSimpleName());

    private ChannelGroup channelGroup = new DefaultChannelGroup();

    public ChannelTrackingBootstrap(ChannelFactory channelFactory) {
        super(channelFactory);

        // Only on Android API level 8 is the JVM told to prefer IPv4 addresses; these system
        // properties affect the whole process.
        if (Build.VERSION.SDK_INT == 8) {
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");
        }
        setOption("connectTimeoutMillis", "3000");
        setOption("tcpNoDelay", true);
    }

    @Override
    public ChannelFuture connect(SocketAddress remoteAddress, SocketAddress localAddress) {
        ChannelFuture channelFuture = super.connect(remoteAddress, localAddress);
        // Waiting here makes every connect synchronous, including the no-argument connect that
        // SharedPlayClient calls. The channel is added to the group even when the attempt failed.
        channelFuture.awaitUninterruptibly();

        Channel channel = channelFuture.getChannel();
        channelGroup.add(channel);
        return channelFuture;
    }

    @Override
    public void releaseExternalResources() {
        // Tracked channels are closed and awaited before the factory's thread pools are released.
        channelGroup.close().awaitUninterruptibly();
        super.releaseExternalResources();
    }
}
