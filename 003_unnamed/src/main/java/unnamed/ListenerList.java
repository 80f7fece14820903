/*
 * Fans each of the four ChangeListener2 callbacks out to every registered listener in the order
 * they were added, so one instance can stand in wherever a single listener is expected. Listeners
 * are appended by addListener and dropped all at once by clear. A listener added twice is notified
 * twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

final class ListenerList implements ChangeListener2 {
    private ArrayList<ChangeListener2> listeners = new ArrayList<>();

    @Override
    public final void onStart() {
        // If a listener adds listeners or calls clear during its callback, the next iterator step
        // throws ConcurrentModificationException. The same holds for every broadcast method here.
        Iterator<ChangeListener2> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ChangeListener2 listener = iterator.next();
            listener.onStart();
        }
    }

    @Override
    public final void onStop() {
        Iterator<ChangeListener2> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ChangeListener2 listener = iterator.next();
            listener.onStop();
        }
    }

    @Override
    public final void onClear() {
        Iterator<ChangeListener2> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ChangeListener2 listener = iterator.next();
            listener.onClear();
        }
    }

    @Override
    public final void onRefresh() {
        Iterator<ChangeListener2> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ChangeListener2 listener = iterator.next();
            listener.onRefresh();
        }
    }

    public final void addListener(ChangeListener2 listener) {
        this.listeners.add(listener);
    }

    public final void clear() {
        this.listeners.clear();
    }
}
