/*
 * Holds a plain strong reference; its static useStrongRef flag tells SoftRef and WeakRef to use
 * this class instead of java.lang.ref references.
 */
package unnamed;

import java.util.ArrayList;

public final class StrongRef<T> {

    public static boolean useStrongRef = false;

    private static ArrayList<StrongRef> registry = new ArrayList<StrongRef>();

    private T value;

    public StrongRef(T obj) {
        value = obj;
    }

    public final T get() {
        return value;
    }
}
