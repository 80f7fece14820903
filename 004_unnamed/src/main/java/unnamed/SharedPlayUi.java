package unnamed;

/**
 * A UI listener of shared play (connection, connect state, configuration and remote command
 * listeners): what SharedPlayClient registers, wrapped in a UiEventAdapter, per event type.
 */
public interface SharedPlayUi {
}
