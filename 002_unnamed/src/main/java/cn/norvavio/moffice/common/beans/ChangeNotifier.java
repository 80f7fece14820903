/*
 * Keeps registered SelectionListeners in an ordered list and skips null ones. notifyChanged calls
 * onChosen(this) on each listener in the order it was registered, so a listener added twice is
 * called twice.
 */
package cn.norvavio.moffice.common.beans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChangeNotifier implements SelectionHolder {
    public final void addListener(SelectionHolder.SelectionListener selectionlistener) {
        if (selectionlistener != null) {
            listeners.add(selectionlistener);
        }
    }

    public final void notifyChanged() {
        Object obj;
        // The update clause runs after the body has assigned obj from next(), so each element is
        // called exactly once.
        for (Iterator<SelectionListener> iterator = listeners.iterator(); iterator.hasNext();
             ((SelectionHolder.SelectionListener) obj).onChosen(this)) {
            Object obj1 = iterator.next();
            obj = obj1;
        }

    }

    public ChangeNotifier() {
        listeners = new ArrayList();
    }

    private List<SelectionHolder.SelectionListener> listeners;

    public final void clearListeners() {
        listeners.clear();
    }
}
