package unnamed;

/**
 * A generic List with the Following Properties:
 *
 *     - Supports add and retrieval of objects
 *     - Does not support removal
 *     - Does not support adding null values
 *     - Can be constructed with two distinct modes:
 *            -> unique by equals (0)
 *            -> unique by identity (1)
 *     - Maintains insertion order
 */
public final class UniqueList
{
    private static final Object[] EMPTY_ARRAY = new Object[0];
    private final boolean identity;
    /**
     * volatile so getItems sees the latest finished add without taking the lock.
     */
    private volatile Object[] items;

    public UniqueList()
    {
        this(0);
    }

    public UniqueList(int uniquenessMode)
    {
        items = EMPTY_ARRAY;

        if (uniquenessMode == 0)
        {
            this.identity = false;
        }
        else if (uniquenessMode == 1)
        {
            this.identity = true;
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Linear duplicate scan makes each add O(n); a duplicate returns and leaves the list
     * unchanged.
     */
    public final synchronized void add(Object item)
    {
        if (item == null)
            throw new IllegalArgumentException();

        int oldSize = items.length;

        for (int i = 0; i < oldSize; i++)
        {
            Object currentItem = items[i];
            boolean duplicated;
            if (this.identity)
            {
                duplicated = (item == currentItem);
            }
            else
            {
                // Mode 0 lets the new item's equals decide; mode 1 compares references.
                duplicated = item.equals(currentItem);
            }
            if (duplicated)
                return;
        }

        int newSize = oldSize + 1;
        Object[] newItems = new Object[newSize];

        System.arraycopy(items, 0, newItems, 0, oldSize);
        newItems[oldSize] = item;

        this.items = newItems;
    }

    /**
     * Returns the live backing array; callers must not write into it.
     */
    public final Object[] getItems()
    {
        return items;
    }
}
