/*
 * Pulse callbacks: elapsed milliseconds on each tick, then one finish.
 */
package unnamed;

public interface PulseListener
{
    void onPulse(long time);
    void onFinished();
}
