/*
 * Holds the tag and start time captured by PerfCounter.start for a later stop.
 */
package unnamed;

public final class PerfToken {
    public PerfTag tag;
    public long startTime;

    public PerfToken(PerfTag tag, long startTime) {
        this.tag = tag;
        this.startTime = startTime;
    }
}
