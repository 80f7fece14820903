/*
 * Keeps listeners in one volatile array of alternating type and listener slots. Under the object
 * lock, each add and each successful removal publishes a fresh copy. Readers take the current
 * array without locking, and ListenerIterator scans it in steps of two, stopping at type slots
 * holding the same Integer object as the requested key.
 */
package unnamed;

import java.util.Iterator;

/**
 * Stores listeners as flat pairs of (event type, listener).
 *
 *     - Iterators work on a snapshot of the array, so they always see a valid range.
 *     - Listeners keep their insertion order.
 */
public final class ListenerRegistry
{
    private volatile Object[] listeners;

    public final synchronized void addListener(Integer key, EventListener3 el)
    {
        if (el == null || key == null)
            throw new IllegalArgumentException();

        int oldSize = 0;
        if (listeners != null)
            oldSize = listeners.length;

        // Copy-on-write: one registration (length 2) grows into a new length-4 array holding the
        // old pair followed by [key, el].
        Object[] newListeners = new Object[oldSize + 2];

        if (oldSize != 0)
            System.arraycopy(listeners, 0, newListeners, 0, oldSize);

        int typeIndex = oldSize; // Event Type Index
        int listenerIndex = oldSize + 1; // Index of the Event Listener for the Event Type Above

        newListeners[typeIndex] = key;
        newListeners[listenerIndex] = el;

        // A single volatile write publishes the array, so a reader sees either the old array or
        // the complete new one.
        listeners = newListeners;
    }

    public final synchronized void removeListener(Integer key, SharedPlayUi target)
    {
        // An empty registry returns before the argument checks, so null arguments pass silently in
        // that case.
        if (listeners == null || listeners.length == 0)
            return;

        if (target == null || key == null)
            throw new IllegalArgumentException();

        int oldSize = listeners.length;
        int i = 0;
        for (; i < listeners.length; i += 2)
        {
            Object type = listeners[i];
            // Keys are compared with ==, which matches autoboxed ints only within Integer's cached
            // range of -128 to 127.
            if (type == key)
            {
                Object possibleTarget = listeners[i + 1];
                // Only UiEventAdapter entries can match, and the first one wrapping this identical
                // target stops the scan at its type slot.
                if (possibleTarget instanceof UiEventAdapter && ((UiEventAdapter) possibleTarget).getTarget() == target)
                    break;
            }
        }

        // No match leaves the array untouched.
        if (i == oldSize)
            return;

        // Example: a length-6 array with a match at i=2 copies slots 0-1 and 4-5 into a new
        // length-4 array.
        Object[] newListeners = new Object[oldSize - 2];
        System.arraycopy(listeners, 0, newListeners, 0, i);
        System.arraycopy(listeners, i + 2, newListeners, i, oldSize - i - 2);
        listeners = newListeners;
    }

    public final synchronized Iterator<EventListener3> listenersFor(Integer key)
    {
        // The iterator keeps the array current at this call, so later adds or removes do not
        // change what it yields.
        return new ListenerIterator<EventListener3>(listeners, key);
    }

    static final class ListenerIterator<Listener> implements Iterator<Listener>
    {
        private final Object[] entries;
        private final Integer key;
        private int index;

        ListenerIterator(Object[] entries, Integer key)
        {
            this.entries = entries;
            this.key = key;
        }

        @Override
        public final boolean hasNext()
        {
            if (entries == null)
                return false;

            // hasNext leaves index on the matching type slot, so repeated calls without next do
            // not skip entries.
            while (index < entries.length)
            {
                Object key = entries[index];
                if (key == this.key)
                    break; // there are still more objects remaining

                index += 2; // skip to next
            }

            return index < entries.length;
        }

        @Override
        public final Listener next()
        {
            // Reads the listener beside the type slot that hasNext located, so it relies on
            // hasNext having returned true.
            Object value = entries[index + 1];
            index += 2;
            // noinspection unchecked
            return (Listener) value;
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException("Iterator removal not supported");
        }
    }
}
