package org.jboss.netty.channel.group;

/**
 * The shared play server's named group of open channels (clients, and the channels waiting for
 * the show): netty's default channel group under the name the server gives it.
 */
public class CustomChannelGroup extends DefaultChannelGroup {

    public CustomChannelGroup(String name) {
        super(name);
    }
}
