package unnamed;

/**
 * A list of longs by index, as RangeSet keeps its packed ranges.
 */
public interface RangeList {
    void add(long value);

    long get(int index);

    void set(int index, long value);

    int size();
}
