/*
 * A waiter that blocks the calling thread for a fixed number of milliseconds.
 */
package unnamed;

public final class SleepWaiter implements Waiter
{
    public
    SleepWaiter(int duration)
    {
        this.duration = duration;
    }

    public final void await()
    {
        try
        {
            Thread.sleep(duration);
        }
        catch (InterruptedException exception)
        {
            // An interrupt only prints the stack trace and returns early, and the thread's
            // interrupted flag is left cleared.
            exception.printStackTrace();
        }
    }

    private int duration;
}
