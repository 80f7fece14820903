/*
 * Adds up call counts and elapsed milliseconds for each PerfTag. start returns a token holding the
 * start time, stop adds the elapsed time to that tag's slot, and printReport logs each tag that
 * has been stopped at least once. Everything is gated by the static enabled flag, which starts
 * false.
 */
package unnamed;

public final class PerfCounter {
    public static boolean enabled;
    private static PerfStats[] stats;
    public static String TAG;

    static {
        // One slot per enum constant, indexed by ordinal and created on the first stop for that
        // tag.
        stats = new PerfStats[PerfTag.values().length];
        PerfCounter.enabled =false;
        TAG = "PC";
    }

    public static PerfToken start(PerfTag tag) {
        // Returns null when counting is off or the tag is disabled, and stop ignores a null token.
        return PerfCounter.enabled && tag.isEnabled() ? new PerfToken(tag, System.currentTimeMillis()) : null;
    }

    public static void stop(PerfToken token) {
        if (PerfCounter.enabled && token != null) {
            long delta = System.currentTimeMillis() - token.startTime;
            PerfTag tag = token.tag;
            int index = tag.ordinal();
            // The ordinal index always fits, because the array was sized from PerfTag.values().
            PerfStats instance = PerfCounter.stats[index];
            if (instance == null) {
                instance = new PerfStats();
                PerfCounter.stats[index] = instance;
            }
            ++instance.count;
            // The elapsed time is narrowed to int before it is added.
            instance.elapsedMs = ((int) (delta)) + instance.elapsedMs;
        }
    }

    public static void printReport() {
        if (PerfCounter.enabled) {
            LogFacade.info(TAG, "********************Performance Counter Statistics********************");
            for (int i = 0; i < PerfCounter.stats.length; ++i) {
                PerfStats entry = PerfCounter.stats[i];
                if (entry != null) {
                    LogFacade.info(TAG, String.format("*%s: Count-%d, Elapsed-%d\n", PerfTag.values()[i].getTag(), entry.count, entry.elapsedMs));
                }
            }
            LogFacade.info(TAG, String.format("**********************************************"));
        }
    }

    private static final class PerfStats {
        int count;
        int elapsedMs;

        private PerfStats() {
        }
    }
}
