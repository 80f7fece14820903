/*
 * Reports the no-change-aspect flag of a FlagSource as the enabled state. The first non-null
 * answer is kept, so later calls skip the source.
 */
package unnamed;

/**
 * Adapts {@link FlagSource} to {@link Toggleable}.
 */
public final class FlagPropertyAdapter extends Toggleable {
    private FlagSource source;
    private Boolean cachedFlag;

    public FlagPropertyAdapter(FlagSource source) {
        this.source = source;
        cachedFlag = null;
    }

    @Override
    public final Boolean isEnabled() {
        Boolean result;
        // A null answer is stored as null, which leaves the cache empty, so the source is asked
        // again on the next call.
        if (cachedFlag != null) {
            result = cachedFlag;
        } else {
            BooleanElement bool = source.getNoChangeAspect();
            result = (bool == null ? null
                    : bool.getBooleanValue());
            cachedFlag = result;
        }
        return result;
    }
}
