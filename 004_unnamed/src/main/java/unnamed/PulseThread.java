/*
 * A daemon thread that passes the elapsed time to its listener about every 10 ms until the period
 * is exceeded, then calls onFinished once.
 */
package unnamed;

public final class PulseThread extends Thread
{
    public
    PulseThread(long period, PulseListener listener)
    {
        this.setName("Animation pulse source thread");
        this.setDaemon(true);

        this.period = period;
        this.listener = listener;
    }

    public final void run()
    {
    	Waiter waiter = new SleepWaiter(10);
    	startTime = System.currentTimeMillis();
    	while (true)
    	{
    		long time = System.currentTimeMillis() - startTime;
    		listener.onPulse(time);
			// The check comes after onPulse, so the last pulse already carries a time past period.
			// With period 100, the loop ends after a pulse at 101 ms or later.
			if (time > period) break;
			waiter.await();
    	}

        listener.onFinished();
    }

    private long period;
	private long startTime;
    PulseListener listener;
}
