package unnamed;

import java.util.Arrays;

/**
 * Double based list implementation that supports adding, sorting and the retrieval
 * of the list content as array.
 * 
 */
public final class DoubleList2 implements Cloneable
{
    static final double[] EMPTY = new double[0];

    private double[] values;
    private int count;

    public DoubleList2()
    {
        values = EMPTY;
        count = 0;
    }

    public DoubleList2(int size)
    {
        if (size > 0)
        {
            values = new double[size];
        }
        else
        {
            values = EMPTY;
        }
        count = 0;
    }

    private void ensureCapacity(int capacity)
    {
        if (capacity > values.length)
        {
            // Grows by half, but never below what is needed: from empty, capacities run 1, 2, 3,
            // 4, 6, 9.
            int newCapacity = (values.length * 3 / 2);
            if (capacity > newCapacity)
            {
                newCapacity = capacity;
            }

            final double[] newarray = new double[newCapacity];
            System.arraycopy(values, 0, newarray, 0, count);
            values = newarray;
        }
    }

    public final void add(double value)
    {
        ensureCapacity(count + 1);
        values[count++] = value;
    }

    /**
     * Needs the first size values sorted. Returns the first index whose value is greater than key,
     * or size if there is none; for 1, 2, 2, 3 and key 2 it gives 3.
     */
    public final int upperBound(double key)
    {
        int l = -1, r = count;
        while (l + 1 < r)
        {
            int m = ((l + r) >> 1);
            if (values[m] > key)
            {
                r = m;
            }
            else
            {
                l = m;
            }
        }
        return r;
    }

    /**
     * Needs sorted values. Returns the last index whose value is less than key, or -1 if there is
     * none; for 1, 2, 2, 3 and key 2 it gives 0.
     */
    public final int lowerBound(double key)
    {
        int l = -1, r = count;
        while (l + 1 < r)
        {
            int m = ((l + r) >> 1);
            if (values[m] < key)
            {
                l = m;
            }
            else
            {
                r = m;
            }
        }
        return l;
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException
    {
        DoubleList2 newArray = new DoubleList2(count);
        newArray.ensureCapacity(count);
        System.arraycopy(values, 0, newArray.values, 0, count);
        newArray.count = count;
        return newArray;
    }

    /**
     * Returns a copy of the subset of this list containing all the values added by {@link #add(double)}.
     * If no value were added since creation, this method returns a zero length array.
     *
     * @return a copy of the subset of this list containing all the values, as double array
     */
    public final double[] toArray() {
      if (count <= 0) {
        // All empty lists return the same zero-length array instead of a new one.
        return EMPTY;
      }
      final double[] result = new double[count];
      System.arraycopy(values, 0, result, 0, count);
      return result;
    }
    
    /**
     * Returns the internal array itself; it may be longer than size, and slots from size on hold
     * no added value.
     */
    public final double[] backingArray() {
        return values;
    }

    public final double get(int idx)
    {
        if (idx < 0 || idx >= count)
        {
            throw new IndexOutOfBoundsException("index " + idx + " size " + count);
        }
        return values[idx];
    }

    /**
     * Returns the number of values added to this list
     *
     * @return the number of values in this list
     */
    public final int size() {
      return count;
    }

    public final void clear() {
        count = 0;
    }

    public final void sort()
    {
        // Sorts only the added values; spare capacity beyond size is left out.
        Arrays.sort(values, 0, count);
    }

    @Override
    public final String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (count > 0)
        {
            sb.append(get(0));
        }
        for (int i = 1; i < count; i++)
        {
            sb.append(", ").append(get(i));
        }
        sb.append("]");
        return sb.toString();
    }
}
