package unnamed;

import java.util.List;

/**
 * Lightweight adapter exposing an array of TabStop entries from the
 * child Tab elements contained in the supplied Tabs parent.
 * 
 * <p>Instances map child Tab elements to TabStopView adapters so
 * consumers may treat the snapshot as a simple array snapshot of
 * tab stop descriptors.</p>
 */
public final class WrappedItemArray extends TableGridHolder {

    private Tabs source;

    /**
     * Construct an adapter backed by the supplied Tabs parent
     * element. No child mapping is performed until accessor
     * methods are invoked; the parent reference is retained.
     */
    public WrappedItemArray(Tabs ptab) {
        super();
        source = ptab;
    }

    /**
     * Return the current snapshot of TabStop entries as an
     * array. The method enumerates child Tab elements and maps
     * each to a TabStopView; an empty array is returned if no
     * children are present.
     */
    @Override
    public final TabStop[] getGridColumns() {
        // Nothing is cached. Each call builds a new array and new TabStopView wrappers, so a
        // caller may alter the returned array without affecting later calls.
        Tabs parent = source;
        List<Tab> items = parent.getTabs();
        int ic = items.size();
        // An empty tab list gives a zero-length array.
        TabStop[] gca = new TabStop[ic];
        // The loop re-reads size() on each pass but the array was sized once. If the list grows
        // while this runs, the array store throws ArrayIndexOutOfBoundsException, so the list must
        // not change here.
        for (int i = 0; i < items.size(); i++) {
            Tab mi = items.get(i);
            TabStopView gc = new TabStopView(mi);
            gca[i] = gc;
        }
        return gca;
    }
}
