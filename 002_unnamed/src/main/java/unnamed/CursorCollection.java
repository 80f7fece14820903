package unnamed;

/**
 * A collection of ranges, each carrying a value of type T.
 */
public interface CursorCollection<T> {

    /**
     * Callers check isEnd before using a cursor's position or attributes.
     */
    public interface Cursor2<T> {

        void setValue(T value);

        boolean isEnd();

        boolean isStart();

        int position();
    }

    public interface Applier<T> {

        void apply(Cursor2<T> range, T value);
    }

    void addCursor(Cursor2<T> r);

    void addApplier(Applier<T> f);

    int size();
}
