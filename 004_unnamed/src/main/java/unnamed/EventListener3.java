package unnamed;

/**
 * Listener of Event
 */
public interface EventListener3
{
    /**
     * Called on the dispatching thread for each event of a registered type.
     */
    void onEvent(Event event);
}
