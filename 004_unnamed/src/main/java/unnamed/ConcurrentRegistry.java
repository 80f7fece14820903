/*
 * A set of listeners shared between threads that can be added to, cleared, or visited one by one
 * through a callback. The order of visits is unspecified, and adding an equal item again has no
 * effect.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ConcurrentRegistry<T extends BaseListener>
{
    private Set<T> items = Collections.synchronizedSet(new HashSet<T>());

    public final void add(T item)
    {
        items.add(item);
    }

    public final <U extends T> void forEach(Handler2<U> handler)
    {
        Set<T> snapshot;
        synchronized (items)
        {
            // The copy is made under the set's own lock, because iterating a synchronized set
            // needs it. Handlers then run outside the lock and may add or clear items without a
            // ConcurrentModificationException.
            snapshot = new HashSet<T>(items);
        }
        Iterator<T> iterator = snapshot.iterator();
        while (iterator.hasNext())
        {
            // The cast is unchecked, so an item that is not a U fails only when the handler uses
            // it.
            handler.handle((U)iterator.next());
        }
    }

    public final void clear()
    {
        items.clear();
    }

    public static interface Handler2<T>
    {
        void handle(T item);
    }
}
