/*
 * Hands out integers from an inclusive range in random order without repeats, then reshuffles for
 * a new round. One static instance is kept: the first valid getInstance call fixes the range, and
 * later calls return it whatever bounds they pass.
 */
package unnamed;

import java.util.Random;

public final class UniqueRandomPicker
{
    private static UniqueRandomPicker instance;

    private static Random random = new Random();

    private int remaining;
    private int[] pool = null;
    private int start, end;

    private UniqueRandomPicker(int start, int end)
    {
        this.start = start;
        this.end = end;
        pool = new int[end - start + 1];
        init();
    }

    public static UniqueRandomPicker getInstance(int start, int end)
    {

        // Ranges with fewer than two values return null: (3, 3) gives null, while (1, 4) builds a
        // pool of 4.
        if ((end - start) <= 0)
        {
            return null;
        }
        if (instance == null)
            instance = new UniqueRandomPicker(start, end);

        return instance;
    }

    private void init()
    {
        for (int i = this.start; i <= end; i++)
        {
            pool[i - this.start] = i;
        }
        shuffle();
        remaining = pool.length;
    }

    /**
     * Swaps every element of the pool with one at a random position.
     */
    private void shuffle()
    {
        int numberOfElements = (end - start + 1);
        Random random = new Random();
        for (int i = 0; i < numberOfElements; i++)
        {
            int j = random.nextInt(numberOfElements);
            int temp = pool[i];
            pool[i] = pool[j];
            pool[j] = temp;
        }
    }

    public final int next()
    {
        if (remaining == 0)
        {
            remaining = pool.length;
            shuffle();
        }
        // Picks a random slot in the unused front part and swaps it to the end of that part, which
        // then counts as used; for example, with remaining 4, index 3 takes the pick.
        int j = random.nextInt(remaining);
        this.remaining = this.remaining - 1;
        int temp = pool[remaining];
        pool[remaining] = pool[j];
        pool[j] = temp;
        return pool[remaining];
    }
}
