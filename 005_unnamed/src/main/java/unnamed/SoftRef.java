/*
 * Holds a value softly, or strongly when StrongRef.useStrongRef is set at construction. get reads
 * the flag again, so the flag must not change while instances exist.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftRef<T> {

    StrongRef<T> strongRef;

    SoftReference<T> softRef;

    public SoftRef(T obj) {
        if (StrongRef.useStrongRef) {
            strongRef = new StrongRef<T>(obj);
        } else {
            softRef = new SoftReference<T>(obj);
        }
    }

    public final T get() {
        return StrongRef.useStrongRef ? strongRef.get() : softRef.get();
    }
}
