package unnamed;

/**
 * A RangeList in an array that grows by half when full.
 */
public final class ArrayRangeList implements RangeList {
    private long[] values = new long[8];
    private int size;

    @Override
    public final void add(long value) {
        if (this.size == this.values.length) {
            long[] grown = new long[this.size + (this.size >> 1) + 1];
            System.arraycopy(this.values, 0, grown, 0, this.size);
            this.values = grown;
        }
        this.values[this.size++] = value;
    }

    @Override
    public final long get(int index) {
        if (index >= this.size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + this.size);
        }
        return this.values[index];
    }

    @Override
    public final void set(int index, long value) {
        if (index >= this.size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + this.size);
        }
        this.values[index] = value;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
