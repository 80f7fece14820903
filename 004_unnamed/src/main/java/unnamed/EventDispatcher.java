/*
 * Routes events to listeners registered per int type, creating its ListenerRegistry on the first
 * add. dispatch walks the registry's iterator for the event's type and calls each matching
 * listener in registration order. Removal is keyed by a UI target, not by the listener object that
 * was added.
 */
package unnamed;

import java.util.Iterator;

public class EventDispatcher
{
    protected ListenerRegistry listeners;

    public EventDispatcher() { }

    public final void addListener(int eventType, EventListener3 l)
    {
        if (l == null)
        {
            throw new IllegalArgumentException("listener must not be null.");
        }

        // The registry exists only after the first add; listenersFor needs it to be
        // present.
        if (listeners == null)
        {
            listeners = new ListenerRegistry();
        }

        listeners.addListener(eventType, l);
    }

    /**
     * The registry matches UiEventAdapter entries wrapping this exact target, so only listeners
     * added as adapters can be removed this way.
     */
    public final void removeListener(int eventType, SharedPlayUi l)
    {
        if (l == null)
            throw new IllegalArgumentException("Argument cannot be null");

        if (listeners != null)
        {
            listeners.removeListener(eventType, l);
        }
    }

    public final void dispatch(Event e) {
        if (listeners == null)
            return;
        Iterator<EventListener3> eventListeners = listeners.listenersFor(e.type);
        while (eventListeners.hasNext()) {
            EventListener3 next = eventListeners.next();
            next.onEvent(e);
        }
    }

    /**
     * Unlike dispatch, this does not check for a missing registry, so call it only after at least
     * one addListener.
     */
    public final Iterator<EventListener3> listenersFor(int type)
    {
        return listeners.listenersFor(type);
    }
}
