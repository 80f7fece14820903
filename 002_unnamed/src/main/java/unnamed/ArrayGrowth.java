/*
 * Grows a capacity by a quarter, but always by at least five: 0 gives 5, and 40 gives 50.
 */
package unnamed;

public final class ArrayGrowth {
    public static int growCapacity(int capacity) {
        return capacity + Math.max(5, capacity >> 2);
    }
}
