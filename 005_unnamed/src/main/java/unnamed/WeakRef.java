/*
 * Works like SoftRef but with a WeakReference, which can be cleared at the next garbage collection
 * once no strong references remain; get then returns null.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakRef<T> {

    StrongRef<T> strongRef;

    WeakReference<T> weakRef;

    public WeakRef(T obj) {
        if (StrongRef.useStrongRef) {
            strongRef = new StrongRef<T>(obj);
        } else {
            weakRef = new WeakReference<T>(obj);
        }
    }

    public final T get() {
        return StrongRef.useStrongRef ? strongRef.get() : weakRef.get();
    }
}
